/*
 * Reports whether an SDK is present at ConfigData.sSDKLocation and whether it is the current
 * layout. It counts as installed when the folder holds the compiler, example and include
 * subfolders. It counts as latest when it also has the script and template folders and
 * QDScriptContext.h under include. The relative-directory constants are appended straight onto the
 * SDK path.
 */
package com.ixvodex.quantumdatasdk;

import java.io.File;

/**
 * Checks the SDK folder layout on disk, building paths with the platform's separator.
 */
public class CheckExistence
{
	public static boolean isDefaultSDKInstalled()  {return isSDKInstalled(ConfigData.sSDKLocation);}

	public static boolean isDefaultSDKLatest()     {return isSDKLatest(ConfigData.sSDKLocation);}
	
	/**
	 * Each subfolder is checked only if the one before it exists, and this returns true only when
	 * all three are directories.
	 */
	private static boolean isSDKInstalled(String sdkDirectory)   
	{
		File directory = new File(sdkDirectory);

        if (directory.exists() && directory.isDirectory()) 
            {boolean compilerDir = false;
             boolean exampleDir  = false;
             boolean includeDir  = false;
             File compiler = new File(sdkDirectory+ConfigData.sCompilerRelevantDirectory);
             if (compiler.exists() && compiler.isDirectory()) compilerDir = true;     
             	
             if (compilerDir == true) 
                {
            	 File example = new File(sdkDirectory+ConfigData.sExampleRelevantDirectory);
                 if (example.exists() && example.isDirectory()) exampleDir = true;
                 else exampleDir = false;
                }
             else {includeDir = false;}
            		 
             
             if (exampleDir == true) 
                 {
            	 File include = new File(sdkDirectory+ConfigData.sIncludeRelevantDirectory);
                 if (include.exists() && include.isDirectory()) includeDir = true;
                 else               includeDir = false;
                 }
              else {includeDir = false;}
             
             if (includeDir == true) return true;
             else return false;
            }
        else return false;
	}


	public static boolean isSDKLatest(String sdkDirectory)
	{
		if (!isSDKInstalled(sdkDirectory)) return false;
		
		// Records ConfigData.sSDKLocation, not the argument, as the path that
		// BackupExistingSDK.backUpSDK later moves.
		HandleExistingSDK.setSDKLocation(ConfigData.sSDKLocation);
				
		File scripts = new File(sdkDirectory+ConfigData.sScriptRelevantDirectory);
        if (scripts.exists() && scripts.isDirectory()) 
        {
        File scriptTemplates  = new File(sdkDirectory+ConfigData.sTemplateRelevantDirectory);
        if (scriptTemplates.exists() && scriptTemplates.isDirectory())   
            {
             // The file name is appended right after the include constant, so it lands inside that
             // folder only if the constant ends with a separator.
             File scriptContextFile = new File(sdkDirectory+ConfigData.sIncludeRelevantDirectory+"QDScriptContext.h");
             if (!scriptContextFile.exists()) return false;	
            }
        else return false;
        }
        else return false;
     
        return true;
	}
}
