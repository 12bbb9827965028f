package com.synerel.sdk.makeup.base.io;

import com.synerel.sdk.makeup.base.logging.VSLogger;
import com.synerel.sdk.makeup.base.utils.NumberUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件处理工具.
 */
public class FileUtils {

	private FileUtils() {
	}

	// 复制文件夹
	private static boolean copyDir(File sourceFile, File outputFile, boolean overwrite) throws IOException {
		// A missing source, a plain-file source or a null target all give false before anything is
		// created.
		boolean res = exists(sourceFile) && sourceFile.isDirectory() && outputFile != null;
		if (res) {
			res = ensureDir(outputFile, overwrite);
			if (res) {
				File[] files = sourceFile.listFiles();
				if (files != null) {
					// Each child goes back through copyFile, so nested directories are copied
					// recursively.
					for (File subFile : files) {
						// &= keeps copying the remaining children after a failure, but the result
						// stays false if any child failed.
						res &= copyFile(subFile, new File(outputFile, subFile.getName()), overwrite);
					}
				}
			}
		}
		return res;
	}

	/**
	 * 确保文件存在
	 * 
	 * @param outputFile
	 * @param overwrite
	 *            如果已经存在同名目录是否覆盖（删除重新创建文件）
	 * @return
	 */
	private static boolean ensureOutputFile(File outputFile, boolean overwrite) {
		boolean res = outputFile != null;

		// An existing regular file is accepted as it is, whatever overwrite says. Overwrite only
		// matters when a directory sits at the path.
		if (res && !outputFile.isFile()) {
			if (outputFile.isDirectory() && overwrite) {
				deleteFile(outputFile, true);
			}
			// Parent directories are created first, because createNewFile fails when the parent is
			// missing.
			if (ensureDir(outputFile.getParentFile(), overwrite) && !outputFile.exists()) {
				try {
					outputFile.createNewFile();
				} catch (Exception e) {
					VSLogger.warning("ensureOutputFile createNewFile error, file = " + outputFile, e);
				}
			}
			// Success is judged by the state on disk, so a createNewFile failure that was only
			// logged still gives false.
			res = outputFile.isFile();
		}

		return res;
	}

	/**
	 * 确保文件夹存在
	 * 
	 * @param dirFile
	 * @param overwrite
	 *            如果已经存在同名文件是否覆盖（删除重新创建目录）
	 * @return
	 */
	private static boolean ensureDir(File dirFile, boolean overwrite) {
		boolean res = dirFile != null;

		// An existing directory succeeds at once. A plain file at the path gives false unless
		// overwrite allows deleting it.
		if (res && !dirFile.isDirectory()) {
			if (dirFile.isFile() && overwrite) {
				deleteFile(dirFile, true);
			}
			if (!exists(dirFile)) {
				try {
					// mkdirs also creates any missing parents.
					dirFile.mkdirs();
				} catch (Exception e) {
					VSLogger.warning("ensureDir mkdirs error, dir = " + dirFile, e);
				}
			}
			res = dirFile.isDirectory();
		}

		return res;
	}

	/******************************************************************************************
	 * 对外的方法 ********************************************
	 ****************************************************************************************/
	public static String calFileSizeString(double calSize) {
		// Zero, negative and NaN sizes are all formatted as 0 before unit scaling.
		return NumberUtils.formatByUnit(0d >= calSize ? 0d : calSize, 1024d, 900d, 2, "B", "KB", "M", "G", "T");
	}

	/**
	 * File to File 拷贝文件/目录
	 * 
	 * @param sourceFile
	 * @param outputFile
	 * @param overwrite
	 *            如果已经存在同名文件是否覆盖
	 * @return
	 * @throws IOException
	 */
	public static boolean copyFile(File sourceFile, File outputFile, boolean overwrite) throws IOException {
		// A missing or null source gives false. Directories go to copyDir, files are streamed.
		boolean res = exists(sourceFile);
		if (res) {
			if (sourceFile.isFile()) {
				InputStream in = new FileInputStream(sourceFile);
				// The input stream is handed to inputStreamToFile, which closes it once the copy
				// finishes; the finally closes it where nothing was copied.
				try {
					res = inputStreamToFile(in, outputFile, overwrite);
				} finally {
					in.close();
				}
			} else {
				res = copyDir(sourceFile, outputFile, overwrite);
			}
		}
		return res;
	}

	/**
	 * File to File 拷贝文件/目录
	 * 
	 * @param sFilePath
	 * @param oFilePath
	 * @param overwrite
	 *            如果已经存在同名文件是否覆盖
	 * @return
	 * @throws IOException
	 */
	public static boolean copyFile(String sFilePath, String oFilePath, boolean overwrite) throws IOException {
		boolean res = sFilePath != null && oFilePath != null;
		if (res) {
			res = copyFile(new File(sFilePath), new File(oFilePath), overwrite);
		}
		return res;
	}

	/**
	 * 复制文件到指定的文件夹下
	 * @param sFileTo 要复制的文件/目录
	 * @param oFileSrc 目标文件夹
	 * @param overwrite
	 * @return
	 * @throws IOException
	 */
	public static boolean copyFileToDir(File sFileTo, File oFileSrc, boolean overwrite) throws IOException {
		boolean res = sFileTo != null && oFileSrc != null;
		if (res) {
			// The copy keeps the source's own name inside the target directory, e.g. a.txt into
			// dir becomes dir/a.txt.
			res = copyFile(sFileTo, new File(oFileSrc, sFileTo.getName()), overwrite);
		}
		return res;
	}

	/**
	 * 复制文件到指定的文件夹下
	 * 
	 * @param sFile
	 * @param oFileDirPath
	 * @param overwrite
	 *            如果已经存在同名文件是否覆盖
	 * @return
	 * @throws IOException
	 */
	public static boolean copyFileToDir(File sFile, String oFileDirPath, boolean overwrite) throws IOException {
		boolean res = oFileDirPath != null;
		if (res) {
			res = copyFileToDir(sFile, new File(oFileDirPath), overwrite);
		}
		return res;
	}

	/**
	 * 复制文件到指定的文件夹下
	 * 
	 * @param sFilePath
	 * @param oFileDirPath
	 * @param overwrite
	 *            如果已经存在同名文件是否覆盖
	 * @return
	 * @throws IOException
	 */
	public static boolean copyFileToDir(String sFilePath, String oFileDirPath, boolean overwrite) throws IOException {
		boolean res = sFilePath != null;
		if (res) {
			res = copyFileToDir(new File(sFilePath), oFileDirPath, overwrite);
		}
		return res;
	}

	/**
	 * File/File 删除文件/目录
	 * 
	 * @param file
	 * @param isDelDir
	 * @return
	 */
	public static boolean deleteFile(File file, boolean isDelDir) {
		// A null or missing path counts as success.
		boolean res = true;
		if (exists(file)) {
			if (file.isDirectory()) {
				File[] fileArr = file.listFiles();
				if (fileArr != null && fileArr.length > 0) {
					res = true;
					for (File temp : fileArr) {
						res &= deleteFile(temp, true);
					}
				}
				// When isDelDir is false, a directory's contents are removed but the directory
				// itself is kept. Nested directories are always removed.
				if (isDelDir) {// 删除文件夹
					try {
						res &= file.delete();
					} catch (Exception e) {
						res &= false;
					}
				}
			} else {
				// Starts as false so an exception from delete reports failure.
				res = false;
				try {
					res = file.delete();
				} catch (Exception e) {
				}
			}
		}
		return res;
	}

	/**
	 * String/File 删除文件/目录
	 * 
	 * @param filePath
	 * @param isDelDir
	 * @return
	 */
	public static boolean deleteFile(String filePath, boolean isDelDir) {
		boolean res = true;

		if (filePath != null) {
			res = deleteFile(new File(filePath), isDelDir);
		}

		return res;
	}

	/**
	 * File/File 是否存在
	 * 
	 * @param f
	 * @return
	 */
	public static boolean exists(File f) {
		return f != null && f.exists();

	}

	/**
	 * File/String 是否存在
	 * 
	 * @param f
	 * @param fFileName
	 * @return
	 */
	public static boolean exists(File f, String... fFileName) {
		boolean res = false; // 错误
		// Empty or null name lists give false. Every name must be non-null and exist under f.
		if (f != null && fFileName != null && fFileName.length != 0 && exists(f)) {
			res = true;
			for (String subFileName : fFileName) {
				if (subFileName != null && exists(new File(f, subFileName))) {
				} else {
					res = false;
					break;
				}
			}
		} else {
			res = false;
		}
		return res;
	}

	/**
	 * String/File 是否存在
	 * 
	 * @param f
	 * @return
	 */
	public static boolean exists(String f) {
		boolean res = f != null;
		if (res) {
			res = exists(new File(f));
		}
		return res;
	}

	/**
	 * String/String 是否存在
	 * 
	 * @param fPathFile
	 * @param fFileName
	 * @return
	 */
	public static boolean exists(String fPathFile, String... fFileName) {
		boolean res = false; // 错误
		if (fPathFile != null) {
			res = exists(new File(fPathFile), fFileName);
		}
		return res;
	}

	/**
	 * InputStream/File to File InputStream 转成文件
	 * 
	 * @param in
	 * @param oFile
	 * @param overwrite
	 *            如果已经存在同名文件是否覆盖
	 * @return
	 * @throws IOException
	 */
	public static boolean inputStreamToFile(InputStream in, File oFile, boolean overwrite) throws IOException {
		// params
		boolean res = in != null && oFile != null;

		if (res) {
			// An existing target without overwrite gives false and nothing is written.
			if (!exists(oFile) || overwrite) {
				// deleteFile returns true for a missing path, so a fresh target passes through to
				// createNewFile.
				res = deleteFile(oFile, true);
				if (res) {
					res = oFile.createNewFile();
					if (res) {
						// autoClose=true closes both the stream and the file when the copy
						// finishes.
						res = IOUtils.writeTo(in, new FileOutputStream(oFile), true);
					}
				}
			} else {
				res = false;
			}
		}

		return res;
	}

	/**
	 * InputStream/String to File InputStream 转成文件
	 * 
	 * @param in
	 * @param oFilePath
	 * @param overwrite
	 *            如果已经存在同名文件是否覆盖
	 * @return
	 * @throws IOException
	 */
	public static boolean inputStreamToFile(InputStream in, String oFilePath, boolean overwrite) throws IOException {
		boolean res = in != null && oFilePath != null;

		if (res) {
			res = inputStreamToFile(in, new File(oFilePath), overwrite);
		}

		return res;
	}

	/**
	 * File/UTF-8 File 转成String，默认 UTF-8
	 * 
	 * @param f
	 * @return
	 * @throws IOException
	 */
	public static String stringFromFile(File f) throws IOException {
		return stringFromFile(f, IOConstants.DEF_CHARSET);
	}

	/**
	 * File/Charset File 转成String
	 * 
	 * @param f
	 * @param charsetName
	 * @return
	 * @throws IOException
	 */
	public static String stringFromFile(File f, String charsetName) throws IOException {
		String res = null;
		if (exists(f) && f.isFile()) {
			res = IOUtils.inputStreamToString(new FileInputStream(f), charsetName);
		}
		return res;
	}

	/**
	 * String/UTF-8 File 转成String，默认 UTF-8
	 * 
	 * @param fFilePath
	 * @return
	 * @throws IOException
	 */
	public static String stringFromFile(String fFilePath) throws IOException {
		return stringFromFile(fFilePath, IOConstants.DEF_CHARSET);
	}

	/**
	 * String/Charset File 转成String
	 * 
	 * @param fFilePath
	 * @param charsetName
	 * @return
	 * @throws IOException
	 */
	public static String stringFromFile(String fFilePath, String charsetName) throws IOException {
		String res = null;
		if (fFilePath != null) {
			res = stringFromFile(new File(fFilePath), charsetName);
		}
		return res;
	}

	/**
	 * String to File String 转成文件，默认UTF-8
	 * 
	 * @param str
	 * @param oFile
	 * @param overwrite
	 *            如果已经存在同名文件是否覆盖
	 * @return
	 * @throws IOException
	 */
	public static boolean stringToFile(String str, File oFile, boolean overwrite) throws IOException {
		return stringToFile(str, IOConstants.DEF_CHARSET, oFile, overwrite);
	}

	/**
	 * String to File String 转成文件
	 * 
	 * @param str
	 * @param charsetName
	 * @param oFile
	 * @param overwrite
	 *            如果已经存在同名文件是否覆盖
	 * @return
	 * @throws IOException
	 */
	public static boolean stringToFile(String str, String charsetName, File oFile, boolean overwrite) throws IOException {
		boolean res = false;// 错误
		// 是否符合条件
		if (ensureOutputFile(oFile, overwrite)) {
			// FileOutputStream truncates the file, so existing content is always replaced here.
			FileOutputStream fos = new FileOutputStream(oFile);
			res = IOUtils.stringToOutputStream(str, charsetName, fos);
		}
		return res;
	}

	/**
	 * String to File String 转成文件
	 * 
	 * @param str
	 * @param charsetName
	 * @param oFilePath
	 * @param overwrite
	 *            如果已经存在同名文件是否覆盖
	 * @return
	 * @throws IOException
	 */
	public static boolean stringToFile(String str, String charsetName, String oFilePath, boolean overwrite)
			throws IOException {
		boolean res = false;// 错误
		if (oFilePath != null) {
			res = stringToFile(str, charsetName, new File(oFilePath), overwrite);
		}
		return res;
	}

	/**
	 * String to File String 转成文件，默认UTF-8
	 * 
	 * @param str
	 * @param oFilePath
	 * @param overwrite
	 *            如果已经存在同名文件是否覆盖
	 * @return
	 * @throws IOException
	 */
	public static boolean stringToFile(String str, String oFilePath, boolean overwrite) throws IOException {
		return stringToFile(str, IOConstants.DEF_CHARSET, oFilePath, overwrite);
	}
}
