/*
 * Copies the app's baby.db between its private databases folder and a location on external
 * storage. exportDatabase writes a file named baby.db into a given folder. importDatabase accepts
 * only a path whose last segment is exactly baby.db, closes DaoManager's open database, then
 * overwrites the app's copy. Each reports success or the exception text in a Toast. When external
 * storage is not writable, neither copies anything or shows a message.
 */
package braralia.babybreastfeedingrecord.utils;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import braralia.babybreastfeedingrecord.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class BackupUtils {

    /*倒出資料庫檔案*/
    public static void exportDatabase(Context context, String destFileName) {
        try {
            File sdCard = Environment.getExternalStorageDirectory();
            File data = Environment.getDataDirectory();
            // If storage is not writable, the method returns silently, with no copy and no toast.
            if (sdCard.canWrite()) {
                // Resolved against the data directory, so with /data this is
                // /data/data/<package>/databases/baby.db, the file DaoManager opens by name.
                String currentDBPath = "//data//" + context.getPackageName() + "//databases//baby.db";
                // The export always writes baby.db into the chosen folder and replaces any file of
                // that name there; the toast shows this full path.
                destFileName += "/baby.db";
                File currentDB = new File(data, currentDBPath);
                File backupDB = new File(destFileName, "");
                // Both channels close even if the copy throws. Opening the output stream truncates
                // the destination before any bytes are copied.
                try (FileChannel src = new FileInputStream(currentDB).getChannel();
                     FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
                    // Asks for the whole source file, from position 0 to its current size.
                    dst.transferFrom(src, 0, src.size());
                }
                Toast toast = Toast.makeText(context.getApplicationContext(),
                        context.getString(R.string.str_data_export_success) +
                                "\n" + destFileName
                        , Toast.LENGTH_LONG);
                toast.show();
            }
        } catch (Exception e) {
            Toast toast = Toast.makeText(context.getApplicationContext(),
                    e.toString()
                    , Toast.LENGTH_LONG);
            toast.show();
        }

    }

    /*匯入資料庫檔案*/
    public static void importDatabase(Context context, String fullFileName) {
        try {
            // Splits on '/', so "/x/y/baby.db" gives a last part of "baby.db". A bare name with no
            // slash yields one part and is rejected.
            String[] pathParts = fullFileName.split("\\/");
            if(pathParts==null || pathParts.length<=1){
                Toast toast = Toast.makeText(context.getApplicationContext(),
                        context.getString(R.string.str_msg_fileNameError)+
                                "[baby.db]"
                        , Toast.LENGTH_LONG);
                toast.show();
                return;
            }
            String fileName = pathParts[pathParts.length-1];
            // The comparison is exact and case-sensitive, so "Baby.db" is rejected.
            if(!fileName.equals("baby.db")){
                Toast toast = Toast.makeText(context.getApplicationContext(),
                        context.getString(R.string.str_msg_fileNameError)+
                                "[baby.db]"
                        , Toast.LENGTH_LONG);
                toast.show();
                return;
            }

            File sdCard = Environment.getExternalStorageDirectory();
            File data = Environment.getDataDirectory();
            if (sdCard.canWrite()) {
                String currentDBPath = "//data//" + context.getPackageName() + "//databases//baby.db";
                File currentDB = new File(data, currentDBPath);
                File importDB = new File(fullFileName, "");
                // No connection may stay open on the file while it is replaced.
                DaoManager.close();
                // The streams open in order, so a missing import file throws before currentDB is
                // opened and truncated.
                try (FileChannel src = new FileInputStream(importDB).getChannel();
                     FileChannel dst = new FileOutputStream(currentDB).getChannel()) {
                    dst.transferFrom(src, 0, src.size());
                }
                Toast toast = Toast.makeText(context.getApplicationContext(),
                        context.getString(R.string.str_data_import_success)
                        , Toast.LENGTH_LONG);
                toast.show();
            }
        } catch (Exception e) {
            Toast toast = Toast.makeText(context.getApplicationContext(),
                    e.toString()
                    , Toast.LENGTH_LONG);
            toast.show();
        }
    }
}
