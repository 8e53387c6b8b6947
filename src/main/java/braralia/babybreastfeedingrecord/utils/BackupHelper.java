/*
 * Shows a dialog that browses external storage, starting at its root, to pick either a folder or a
 * file. showFolderPicker reports the shown folder with state 0 when OK is pressed; showFilePicker
 * reports a tapped file with state 1. Both inflate the folder_pick layout, keep the dialog, list
 * and path label in fields, and fill the list with refreshList. Taps then go through
 * itemClickListener to openFolder, which moves currentFolder and rebuilds entries. The adapter is
 * built over entries itself, so row i is entries.get(i), with row 0 always the "..." row that
 * means go up.
 */
package braralia.babybreastfeedingrecord.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import braralia.babybreastfeedingrecord.R;

import java.io.File;
import java.util.ArrayList;

public class BackupHelper {
    private Context context = null;
    private ListView folderList;
    private TextView pathText;
    private File currentFolder;
    private BackupCallback listener = null;
    private ArrayList<String> entries = new ArrayList<>();


    /**
     * Kept so the button handlers and openFolder can dismiss the dialog that is showing.
     */
    private AlertDialog.Builder dialogBuilder = null;
    private Dialog dialog = null;
    /**
     * Set by the show method that was called last; only when it is true does tapping a file report
     * the file.
     */
    private boolean selectingFile = false;
    private File rootFolder;

    public BackupHelper(Context context, BackupCallback listener) {
        this.context = context;
        this.listener = listener;
        // The top of navigation: the up row does nothing while currentFolder is this folder.
        this.rootFolder = new File(Environment.getExternalStorageDirectory(), "");
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
            File newFolder;
            // Row 0 is the "..." entry added first by refreshList and openFolder.
            if (i == 0) {
                if (currentFolder.getAbsolutePath().equals(rootFolder.getAbsolutePath())) {
                    return;
                }
                // The parent path is everything before the last '/', so /a/b/c becomes /a/b.
                newFolder = new File(currentFolder.getAbsolutePath().substring(0, currentFolder.getAbsolutePath().lastIndexOf('/')), "");
            } else {
                // Any other row names a child of currentFolder, because entries lists the children
                // in row order after "...".
                newFolder = new File(currentFolder.getAbsolutePath(), entries.get(i));
            }
            openFolder(newFolder);
        }
    };

    private void openFolder(File folder) {
        // In file mode, a tapped file is reported with state 1 and the dialog closes. The file is
        // not a directory, so the check below then returns.
        if (this.selectingFile && folder.isFile()) {
            this.listener.onPathChosen(1, folder.getAbsolutePath());
            this.entries.clear();
            this.dialog.dismiss();
        }
        // A tap on a file in folder mode, or on a path that no longer exists, leaves the view
        // unchanged.
        if (!folder.isDirectory()) {
            return;
        }
        // currentFolder changes before the listing, so the OK button reports whatever folder is on
        // screen.
        this.currentFolder = folder;
        this.pathText.setText(folder.getAbsolutePath());
        // listFiles returns null for an unreadable folder; the adapter is then not replaced, and
        // only told that its entries now hold just "...".
        File[] files = folder.listFiles();
        this.entries.clear();
        this.entries.add("...");
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                this.entries.add(files[i].getName());
            }

            // A new adapter over the same entries list replaces the old one, so the rows follow
            // the rebuilt list.
            ArrayAdapter<String> data = new ArrayAdapter<String>(this.context,
                    android.R.layout.simple_list_item_1,
                    this.entries);
            if (folderList == null) return;
            folderList.setAdapter(data);
        } else {
            ((ArrayAdapter<?>) folderList.getAdapter()).notifyDataSetChanged();
            return;
        }
    }

    //起始路徑顯示
    private void refreshList(File rootFolder) {
        // Unlike openFolder, this does not clear entries; it relies on every close path clearing
        // them, or a second show would append a second listing.
        this.currentFolder = rootFolder;
        this.pathText.setText(rootFolder.getAbsolutePath());
        File[] files = rootFolder.listFiles();
        // "..." goes in first so index 0 stays the up row.
        this.entries.add("...");
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                this.entries.add(files[i].getName());
            }
            ArrayAdapter<String> data = new ArrayAdapter<String>(this.context,
                    android.R.layout.simple_list_item_1,
                    this.entries);
            if (folderList == null) return;
            folderList.setAdapter(data);
        } else {
            return;
        }
    }


    public void showFilePicker() {
        this.selectingFile = true;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.folder_pick, null);
        this.dialogBuilder = new AlertDialog.Builder(context);
        this.dialogBuilder.setTitle(R.string.str_FilePick);
        // Not cancelable, so the dialog can only close through its buttons or a chosen file, and
        // each of those clears entries.
        this.dialogBuilder.setCancelable(false);
        this.dialogBuilder.setView(dialogLayout);

        // The file picker has no OK button; only Cancel or a tapped file closes it.
        this.dialogBuilder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Emptied because refreshList appends, and the next show should start from an
                // empty list.
                entries.clear();
                dialog.dismiss();
            }
        });

        this.dialog = dialogBuilder.create();
        this.dialog.show();
        this.folderList = dialogLayout.findViewById(R.id.lv_folder_list);
        this.folderList.setOnItemClickListener(itemClickListener);
        this.pathText = dialogLayout.findViewById(R.id.tv_title);
        refreshList(this.rootFolder);
    }

    //有標題
    public void showFolderPicker() {
        this.selectingFile = false;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.folder_pick, null);
        this.dialogBuilder = new AlertDialog.Builder(context);
        this.dialogBuilder.setTitle(R.string.str_folderPick);
        this.dialogBuilder.setCancelable(false);
        this.dialogBuilder.setView(dialogLayout);
        this.dialogBuilder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // State 0 marks a folder choice, made on the folder shown when OK is pressed.
                listener.onPathChosen(0, currentFolder.getAbsolutePath());
                entries.clear();
                dialog.dismiss();
            }
        });

        this.dialogBuilder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                entries.clear();
                dialog.dismiss();
            }
        });

        this.dialog = dialogBuilder.create();
        this.dialog.show();
        this.folderList = dialogLayout.findViewById(R.id.lv_folder_list);
        this.folderList.setOnItemClickListener(itemClickListener);
        this.pathText = dialogLayout.findViewById(R.id.tv_title);
        refreshList(this.rootFolder);
    }
}
