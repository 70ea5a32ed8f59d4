/*
 * Static flags shared by the activities and the download task.
 */
package com.elvobex.arte.classic;

/**
 * App-wide flags: isAppPlaying while the main screen lives, isFileDownloading while a
 * FileDownloaderTask runs.
 */
public class SubMenuConst {

	public static boolean isFileDownloading = false;
	public static boolean isAppPlaying = false;
}
