package com.bralano.memo;

public class AppConstants {
    static int addMemoFlag = 1, editMemoFlag = 2, defaultFlag = 0, maxTitleLength = 30, maxPreviewLength = 20;
    static int defaultSortOrder = 1;
    static int defaultViewMode = 1;
    static String backupFolderName = "bralanoMemo";//백업할 폴더명
}
