package com.zenmevia.musicmaker.music.mixer.utils;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Easily map folders/subfolders/files using gdx lib
 * 
 * Avoids asset mapping difference on Android and Desktop
 *
 */
public class ResourceMap {
	
	/**
	 * Evaluated when the class loads, so Gdx.app must already be set up before ResourceMap is
	 * first used.
	 */
	static String defaultPath = getDefaultPath(); // ./bin/ on desktop, nothing on Android.
	
	//Input: foldername location or FileHandle representing folder location
	//Output: Array of subFolders and their contents, based on ObjectMap<String ,String[]> tempMap
	//Map keyvalue: subfolder name, contents list
	
	/**
	* Logs each sub directory and its files.
	*/
	
	public static void listFoldersAndContents(String rootFolder, String listFile){	
		//Default path needed for windows machine. Android doesn't need "assets" as default path. 
		FileHandle mainDir = Gdx.files.internal(defaultPath+rootFolder);
		listFoldersAndContents(mainDir, listFile);	

	}
	
	/**
	 * Logs only one level down. Files directly in the root and deeper subfolders are not logged.
	 */
	public static void listFoldersAndContents(FileHandle rootFolder, String listFile){

		for(FileHandle f : rootFolder.list()){		
			if(f.isDirectory()){
				Gdx.app.log("Dir", f.name());
				
				FileHandle[] subDir = f.list();
				
				for(FileHandle s : subDir){
					Gdx.app.log("File", s.name());
				}
				
			}		
		}

	}
	
	/**
	 * Maps each immediate subfolder to the names of its entries. Files in the root itself are
	 * skipped.
	 */
	public static ObjectMap<String ,String[]> mapFoldersAndContents(String rootFolder){	
		//Default path needed for windows machine. Android doesn't need "assets" as default path.  

		FileHandle mainDir = Gdx.files.internal(defaultPath+rootFolder); 
		//Pass back to main method where parent map tempMap is constructed and returned.
		return mapFoldersAndContents(mainDir);	

	}
	
	/**
	 * Same shape as mapFoldersAndContents, but the values are paths rather than bare names.
	 */
	public static ObjectMap<String ,String[]> mapFoldersAndPaths(String rootFolder){	
		//Default path needed for windows machine. Android doesn't need "assets" as default path.  

		FileHandle mainDir = Gdx.files.internal(defaultPath+rootFolder); 
		//Pass back to main method where parent map tempMap is constructed and returned.
		return mapFoldersAndPaths(mainDir);	

	}
	
	//Input: FileHandle representing folder location
	//Output: Map of subFolders and their contents, return type based on ObjectMap<String ,String[]> tempMap
	//Map keyvalue: subfolder name, subSubFolder contents list
	public static ObjectMap<String ,String[]> mapFoldersAndContents(FileHandle rootFolder){

		FileHandle[] subDir;
		ObjectMap<String, String[]> tempMap = new ObjectMap<String ,String[]>();

		for(FileHandle f : rootFolder.list()){
			if(f.isDirectory()){//Checks if subfolder is directory instead of file		 				
				subDir = f.list();			
				// An empty subfolder maps to an empty array, not to null.
				String[] subDirItem = new String[subDir.length];
				for(int j = 0; j < subDir.length; j++){				
					subDirItem[j] = subDir[j].name();
				}		

				tempMap.put(f.name(),subDirItem);			
			}		
		}

		return tempMap;

	}


	
	public static ObjectMap<String ,String[]> mapFoldersAndPaths(FileHandle rootFolder){

		FileHandle[] subDir;
		ObjectMap<String, String[]> tempMap = new ObjectMap<String ,String[]>();

		for(FileHandle f : rootFolder.list()){
			if(f.isDirectory()){//Checks if subfolder is directory instead of file			 				
				subDir = f.list();	
				String[] subDirItem = new String[subDir.length];
				for(int j = 0; j < subDir.length; j++){				
					// Paths include the root and, on desktop, the defaultPath prefix. On Android,
					// root "kits" with "rock/kick.wav" gives "kits/rock/kick.wav".
					subDirItem[j] = subDir[j].path();
				}

				tempMap.put(f.name(),subDirItem);			
			}		
		}

		return tempMap;

	}
	
	//Used to fix path for desktop
	private static String getDefaultPath(){
		// Desktop runs read assets from ./bin/, while Android resolves internal paths from its
		// assets directly.
		if(Gdx.app.getType() == Application.ApplicationType.Android){
			return "";
		}else{
			return "./bin/"; 
		}
	}
}
