/*
 * Receives the chosen path along with an integer state code.
 */
package braralia.babybreastfeedingrecord.utils;

public interface BackupCallback {
    public void onPathChosen(int state,String path);
}
