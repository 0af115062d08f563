/*
 * Stores one serialized object per file in app storage through the Context file streams and reads
 * it back, deleting a damaged file with an external rm command. The writer and the reader both
 * open the file through the Context by its bare name, but address it for deletion as
 * StaticInfo.DATA_PATH plus that name. getCollectionFilesByPathList resolves names against
 * DATA_PATH the same way and keeps only the files that exist.
 */
package com.melvelix.customer.util;

import android.content.Context;

import com.melvelix.customer.model.StaticInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {

	public static void writeObjectForSortPortalIcon(Object object, String filename, Context context){
		
		ObjectOutputStream out = null;
		try{ 
			// Mode 0 is MODE_PRIVATE, which replaces any previous contents of the file.
			out = new ObjectOutputStream(context.openFileOutput(filename,0)); 
			out.writeObject(object); 
			out.close(); 
		}catch(IOException e){ 
				if(out != null) try{ out.close(); }catch(IOException e2){}
				// After a failed write the file is deleted and the write is retried once; a second
				// failure is swallowed without any signal to the caller.
				try{ //IOException 删除存储文件
					String fileName=StaticInfo.DATA_PATH+filename;
					removeSerializableFile(fileName);
					out = null;
					out = new ObjectOutputStream(context.openFileOutput(filename,0)); 
					out.writeObject(object); 
					out.close(); 
				}catch(Exception e1){
					if(out != null) try{ out.close(); }catch(IOException e3){}
				}
		}
	}
	/**
	 *说明: 读取文件内对象，读取失败返回null
	 * return Object
	 */
	public static Object readObjectForSortPortalIcon(String filename, Context c){
		ObjectInputStream in = null;
		try{ 
			in = new ObjectInputStream(c.openFileInput(filename)); 
			Object object=in.readObject(); 
			in.close(); 
			return object;
		}catch(FileNotFoundException e){ 
		}catch(ClassNotFoundException e){ 
		}catch(IOException e){ //IOException 删除存储文件
			String fileName=StaticInfo.DATA_PATH+filename;
			removeSerializableFile(fileName);
		}finally{
			if(in != null) try{ in.close(); }catch(IOException e){}
		} 
		return null;
	}
	/**
	 *说明: 文件删除方法
	 * @param fileName
	 * return void
	 */
    public static void removeSerializableFile(String	fileName	){
        String[] args	=	new String[3];
        args[0]	=	"rm";
        args[1]	=	"-r";
        args[2]	=	fileName;
        // Passing the arguments separately lets ProcessBuilder run rm without a shell, so the path
        // is not split or expanded.
        ProcessBuilder processBuilder	=	new ProcessBuilder(args);
        Process process	=	null;
        BufferedReader reader	=	null;
        try	{
                process	=	processBuilder.start();
                reader	=	new	BufferedReader(new InputStreamReader(process.getInputStream()));
                //防止进程锁死，否则命令执行不下去
                for(String line=reader.readLine(); line!=null; line=reader.readLine()){}
        }	catch	(IOException e) {
                // Failures are only printed and never reach the caller, so the file may still
                // exist afterwards.
                e.printStackTrace();
        }	finally	{
                if(reader	!=	null)	{
                        try	{
                                reader.close();
                        }	catch	(IOException e)	{
                                e.printStackTrace();
                        }
                }
                if(process	!=	null)	{
                        process.destroy();
                }
        }
    }
    /**
     *说明: 根据路径取得文件列表
     * return ArrayList<File>
     */
    public static ArrayList<File> getCollectionFilesByPathList(List<String> list){
    	ArrayList<File> files = new ArrayList<File>();
		for(int i = 0; i < list.size(); i++){
			File file = new File(StaticInfo.DATA_PATH + list.get(i));
			// Names whose file is absent are skipped silently, and the remaining files keep the
			// order of the input list.
			if(file.exists()) files.add(file);
		}     
		return files;
    }
}
