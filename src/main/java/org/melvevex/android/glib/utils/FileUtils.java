/*
 * Path helpers that treat blank paths as absent. They check and create directories, extract the
 * last path segment and its extension, and delete files, counting a missing file as success.
 */
package org.melvevex.android.glib.utils;

import java.io.File;

/**
 * 文件工具类
 *
 */
public final class FileUtils {
	private FileUtils() {
		new AssertionError();
	}

	public static boolean isFolderExist(String directoryPath) {
		if (StringUtils.isBlank(directoryPath)) {
			return false;
		}
		File dir = new File(directoryPath);
		return dir.exists() && dir.isDirectory();
	}

	/**
	 * 创建目录本身及其各级父目录
	 */
	public static boolean makeFolders(String folderPath) {
		if (StringUtils.isBlank(folderPath)) {
			return false;
		}
		File folder = new File(folderPath);
		// True if a directory is already there; otherwise it tries mkdirs. A regular file at the
		// path makes mkdirs fail, so the result is false.
		return folder.exists() && folder.isDirectory() || folder.mkdirs();
	}

	/**
	 * 路径或URL的最后一段，如 http://a/b/c.mp4 得 c.mp4
	 */
	public static String getFileName(String filePath) {
		// Null and "" are returned unchanged.
		if (StringUtils.isEmpty(filePath)) {
			return filePath;
		}
		// Takes the later of '/' and the platform separator, so both URLs and local paths split. A
		// trailing separator gives an empty name; for example, "dir/" gives "".
		int separator = Math.max(filePath.lastIndexOf('/'), filePath.lastIndexOf(File.separatorChar));
		return separator == -1 ? filePath : filePath.substring(separator + 1);
	}

	/**
	 * 扩展名，不含点；没有时为空串
	 */
	public static String getFileExtension(String filePath) {
		String name = getFileName(filePath);
		if (StringUtils.isBlank(name)) {
			return "";
		}
		int point = name.lastIndexOf('.');
		// Only the last dot counts: "v.tar.gz" gives "gz", and "name." gives "".
		return point == -1 ? "" : name.substring(point + 1);
	}

	/**
	 * 删除文件，不存在时也为true
	 */
	public static boolean deleteFile(String path) {
		if (StringUtils.isBlank(path)) {
			return true;
		}
		File file = new File(path);
		// False only when the file exists and delete fails, for example on a non-empty directory.
		return !file.exists() || file.delete();
	}
}
