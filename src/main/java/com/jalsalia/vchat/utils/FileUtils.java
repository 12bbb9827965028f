/*
 * Copies image files and reads whole files into memory. copyImage reads the source fully through
 * file2Byte so ImageUtils can detect its format, then copies GIF bytes unchanged and re-encodes
 * every other recognised type after ImageUtils.scaleImage, keeping PNG as PNG and writing the rest
 * as JPEG. getStorageDirectory chooses a files directory either on external storage or under the
 * app's data folder.
 */
package com.jalsalia.vchat.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils{
	
	/**
	 * 复制图片,并压缩(GIF直接复制)
	 * @param oldFile
	 * @param newFile
	 * @return
	 * @throws IOException 
	 */
	public static boolean copyImage(File oldFile,File newFile) throws IOException{
		// Returns false for a missing source or an unrecognised type (-1) and true after any copy;
		// stream errors in the GIF branch propagate as IOException.
		if(oldFile.exists()){ //文件存在时  
			int type=ImageUtils.getType(FileUtils.file2Byte(oldFile));
			if(type==-1){
            	return false;
            }
			else if(type==ImageUtils.TYPE_GIF){
				InputStream inStream = new FileInputStream(oldFile); //读入原文件  
				FileOutputStream fs = null;
				// Copies in 1024-byte chunks until read returns -1; the nested finally still
				// closes the output when closing the input throws.
				try {
					fs = new FileOutputStream(newFile);  
					byte[] buffer = new byte[1024];  
					int byteRead=-1; 
					while ( (byteRead = inStream.read(buffer)) != -1) {  
						fs.write(buffer, 0, byteRead);  
					}  
				} finally {
					try {
						inStream.close();  
					} finally {
						if(fs!=null) fs.close();
					}
				}
			}
			else if(type==ImageUtils.TYPE_PNG){
				Bitmap bitmap=ImageUtils.scaleImage(oldFile.getAbsolutePath()); 
				ImageUtils.saveBitmap(bitmap, newFile.getAbsolutePath(), Bitmap.CompressFormat.PNG);
			}
			else{
				Bitmap bitmap=ImageUtils.scaleImage(oldFile.getAbsolutePath());
				ImageUtils.saveBitmap(bitmap, newFile.getAbsolutePath(), Bitmap.CompressFormat.JPEG);
			}
		}
		else{
			return false;
		}
		return true;
	}
	  
	/**
	 * 获取存储目录(如果有SDCARD且有写权限则使用SDCARD上的目录,否则使用data/data/下的目录)
	 * @param context
	 * @return
	 */
	public static String getStorageDirectory(Context context)  
	  {  
	    String state = null;  
	    try {  
	      state = Environment.getExternalStorageState(); 
	    }catch(java.lang.NullPointerException e){
	       
	    }catch(java.lang.IncompatibleClassChangeError e){  
	      
	    }
	    
	    boolean has=context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE")==PackageManager.PERMISSION_GRANTED;
	    
	    // External storage is chosen only when it is mounted and write permission is held; a
	    // failed state lookup leaves state null, which falls through to the internal path. The
	    // external path ends without a slash, the internal one with one.
	    if (Environment.MEDIA_MOUNTED.equals(state) && has)
	    {
	      return   Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName()+ "/files";
	    } 
	    
	    return "/data/data/"+context.getPackageName()+"/files/";
	  }  
	
	/**
	 * Reads the whole file into memory in 1024-byte chunks; on any open or read error the stack
	 * trace is printed and null is returned.
	 */
	public static byte[] file2Byte(File file){ 
		byte[] buffer=null;
		FileInputStream fis=null;
		ByteArrayOutputStream bos=null;  
		try { 
			fis=new FileInputStream(file);
			bos = new ByteArrayOutputStream(); 
			byte[] b = new byte[1024]; 
			int n; 
			while ((n = fis.read(b)) != -1) { 
			    bos.write(b, 0, n); 
			}
			buffer = bos.toByteArray(); 
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				if(fis!=null) fis.close();
				if(bos!=null) bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return buffer;
		
	}
}
