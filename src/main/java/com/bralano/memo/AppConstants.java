/*
 * Static values shared across the app: intent flags, a request code, length limits, a default view
 * mode and the backup folder name.
 */
package com.bralano.memo;

public class AppConstants {
    static int editMemoFlag = 1, addMemoFlag = 2, refreshFlag = 0, maxTitleLength = 30, maxPreviewLength = 20;
    static int settingRequestCode = 1;
    static int defaultViewMode = 1;
    static String backupFolderName = "bralanoMemo";//백업할 폴더명
}
