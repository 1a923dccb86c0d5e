package com.ixvodex.quantumdatasdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.InvalidPropertiesFormatException;
import java.util.Properties;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;

/**
 * Static holder for SDK settings. LoadConfig fills the public fields from the preferences node and
 * the XML file, and StoreConfig writes them back. Call LoadConfig before StoreConfig or
 * updateUserFilePath, since those need the location fields to be non-null.
 */
public class ConfigData 
{
  private static final String sDefaultSDKLocation          = "C:\\SDK";
  private static final String sDefaultVersion              = "0.00";
  private static final String sConfigFile                  = "SDKConfig.xml";
  private static final String sDefaultFileEditor           = "SDK Default Editor";
  private static final String sDefaultUserImageFileLocation  = "C:\\SDK\\examples\\";
  private static final String sDefaultUserScriptFileLocation = "C:\\SDK\\scripts\\";
  private static final String sDefaultCompileTool          = "objcompile.bat";

  private static final String[] sDefaultOutputTabs  = {"Compile", "Connection", "Running"};

  private static final int sDefaultWindowWidth = 800;
  private static final int sDefaultWindowHeight = 600;
  /**
   * Loop bound for the editor lists. It must not exceed the length of the four editor arrays,
   * which is 10 each, or the loops throw ArrayIndexOutOfBoundsException.
   */
  private static final int sDefaultMaxEditorNum = 10;
  
  private static final String[] sDefaultAvailableFileEditor = { "SDK Default Editor", "NotePad", "", "", "", "", "", "", "", "Other..." };
  private static final String[] sDefaultAvailableFileExe = { "SDK Default Editor", "NotePad", "", "", "", "", "", "", "", "Other..." };
  
  public static String sSDKLocation               = sDefaultSDKLocation;
  public static String sVersion                   = sDefaultVersion;
  public static String sFileEditor                = sDefaultFileEditor;

  public static final String sCompilerRelevantDirectory = File.separator + "compiler" + File.separator;
  public static final String sDocRelevantDirectory      = File.separator + "doc" + File.separator;
  public static final String sExampleRelevantDirectory  = File.separator + "examples" + File.separator;
  public static final String sIncludeRelevantDirectory  = File.separator + "include" + File.separator;
  public static final String sScriptRelevantDirectory   = File.separator + "scripts" + File.separator;
  public static final String sTemplateRelevantDirectory = File.separator + "script_templates" + File.separator;

  public static String sCompilerAbsoluteDirectory = null;
  public static String sDocAbsoluteDirectory = null;
  public static String sExampleAbsoluteDirectory = null;
  public static String sIncludeAbsoluteDirectory = null;
  public static String sUserScriptFileAbsoluteLocation  = null;
  public static String sUserImageFileAbsoluteLocation   = null;
  public static String sScriptTemplateAbsoluteDirectory = null;
  
  public static String sCompileTool               = sDefaultCompileTool;
  
  public static String[] sOutputTabs              = sDefaultOutputTabs;

  public static int sWindowWidth                  = sDefaultWindowWidth;
  public static int sWindowHeight                 = sDefaultWindowHeight;
  public static int sMaxEditorNum                 = sDefaultMaxEditorNum;
  
  /**
   * These start as the same array objects as the defaults, so LoadConfig writing into them also
   * changes what DefaultConfig puts into later default tables.
   */
  public static String[] sAvailableFileEditor     = sDefaultAvailableFileEditor;
  public static String[] sAvailableFileExe        = sDefaultAvailableFileExe;

  public static final String defaultURL           = "http://updates.example/support/downloads/SDK/SDK_1.0/sdkrelease.php";
//false == download upgrade package from server
//true  == skip download upgrade package from server, 
//         instead use "testZipFilePath" as a package.
  public static final boolean testBypassDownload  = false;
  public static final String testZipFilePath      = "./downloads/Release_TEST.zip";


  // *** Note: search for "Cut here" to see where to cut and paste if you want to add or remove items.
  //           only the strings for the available file editor lists/properties have
  //           a fixed limit of items, all the other items can be added/removed without
  //           regard to the other items 

  private static final String sPropVersion                  = "Version";
  private static final String sPropFileEditor               = "FileEditor";
  private static final String sPropWindowHeight             = "WindowHeight";
  private static final String sPropWindowWidth              = "WindowWidth";
  private static final String sPropUserImageFileLocation    = "UserImageFileLocation";
  private static final String sPropUserScriptFileLocation   = "UserScriptFileLocation";

  // Cut here if changing max user editors
  //If you change the number of strings (editors), you need to change #defined maximum string
  //limit above. (sDefaultMaxEditorNum)
  private static final String[] sPropAvailableFileEditor  = {
	  "AvailableFileEditors0",
      "AvailableFileEditors1",
	  "AvailableFileEditors2",
	  "AvailableFileEditors3",
	  "AvailableFileEditors4",
	  "AvailableFileEditors5",
	  "AvailableFileEditors6",
	  "AvailableFileEditors7",
	  "AvailableFileEditors8",
	  "AvailableFileEditors9"
	  };
  
  // Cut here if changing max user editors exes
  //If you change the number of strings (editors), you need to change #defined maximum string
  //limit above. (sDefaultMaxEditorNum)
  private static final String[] sPropAvailableFileExe     = {
	  "AvailableFileEditorExes0",
      "AvailableFileEditorExes1",
	  "AvailableFileEditorExes2",
	  "AvailableFileEditorExes3",
	  "AvailableFileEditorExes4",
	  "AvailableFileEditorExes5",
	  "AvailableFileEditorExes6",
	  "AvailableFileEditorExes7",
	  "AvailableFileEditorExes8",
	  "AvailableFileEditorExes9"
	  };


  /**
   * Fallback table. Any key missing from the XML file takes this value through Properties' default
   * chain.
   */
  private static Properties DefaultConfig()
  {
    Properties defaults = new Properties();

	defaults.setProperty(sPropVersion, sDefaultVersion);
	defaults.setProperty(sPropFileEditor, sDefaultFileEditor);
	defaults.setProperty(sPropUserImageFileLocation, sDefaultUserImageFileLocation);
	defaults.setProperty(sPropUserScriptFileLocation, sDefaultUserScriptFileLocation);
	defaults.setProperty(sPropWindowHeight, Integer.toString(sDefaultWindowHeight));
	defaults.setProperty(sPropWindowWidth, Integer.toString(sDefaultWindowWidth));
	for (int i = 0; i < sDefaultMaxEditorNum; i++)
	{
	defaults.setProperty(sPropAvailableFileEditor[i], sDefaultAvailableFileEditor[i]);
	defaults.setProperty(sPropAvailableFileExe[i], sDefaultAvailableFileExe[i]);
	}

    return defaults;
  }

  public static void LoadConfig()
  {
    // The "sdk_location" key is shared with StoreConfig and StoreSDKLocation. The SDK location
    // comes from preferences because the config file itself lives under it.
    Preferences prefs = Preferences.systemNodeForPackage(ConfigData.class);

    sSDKLocation = prefs.get("sdk_location", sDefaultSDKLocation);

    Properties defaults = new Properties(DefaultConfig());

    // Path is location + separator + "doc" + separator + file name. For example, "C:\SDK" gives
    // "C:\SDK\doc\SDKConfig.xml". The location is expected to have no trailing separator.
    try (FileInputStream fis = new FileInputStream(sSDKLocation+sDocRelevantDirectory+sConfigFile)) {
  
      defaults.loadFromXML(fis);
    } catch (FileNotFoundException e) {
      System.err.println("Config File Not Found... Loading Default Config");
    } catch (InvalidPropertiesFormatException e) {
      System.err.println("Invalid Config File Format... Loading Default Config");
    } catch (IOException e) {
      System.err.println("IO Error... Loading Default Config");
    }

    sFileEditor = defaults.getProperty(sPropFileEditor);
    sVersion = defaults.getProperty(sPropVersion);
    sUserImageFileAbsoluteLocation  = defaults.getProperty(sPropUserImageFileLocation);
    sUserScriptFileAbsoluteLocation = defaults.getProperty(sPropUserScriptFileLocation);
     // A non-numeric width or height in the file throws NumberFormatException, which is not caught
     // here.
     sWindowWidth      = Integer.parseInt(defaults.getProperty(sPropWindowWidth));
     sWindowHeight     = Integer.parseInt(defaults.getProperty(sPropWindowHeight));
    
     // Derived directories. For example, "C:\SDK" gives "C:\SDK\compiler\".
     sCompilerAbsoluteDirectory     = sSDKLocation + sCompilerRelevantDirectory;
     sDocAbsoluteDirectory          = sSDKLocation + sDocRelevantDirectory;
     sExampleAbsoluteDirectory      = sSDKLocation + sExampleRelevantDirectory;
     sIncludeAbsoluteDirectory      = sSDKLocation + sIncludeRelevantDirectory;
  // sUserScriptFileAbsoluteLocation       : configuratble - above
  // sUserImageFileAbsoluteLocation        : configuratble - above
     sScriptTemplateAbsoluteDirectory = sSDKLocation + sTemplateRelevantDirectory;
    
    for (int i = 0; i < sDefaultMaxEditorNum; i++)
    {
    sAvailableFileEditor[i] = defaults.getProperty(sPropAvailableFileEditor[i]);
    sAvailableFileExe[i] = defaults.getProperty(sPropAvailableFileExe[i]);
    }
  }

  /**
   * Writes every setting explicitly, so the file always holds all keys. A null field makes
   * setProperty throw NullPointerException, which is not caught.
   */
  public static void StoreConfig()
  {
    Preferences prefs = Preferences.systemNodeForPackage(ConfigData.class);

    prefs.put("sdk_location", sSDKLocation);

    Properties defaults = new Properties(DefaultConfig());

    // Opening the stream truncates the existing file before any property is set.
    try (FileOutputStream fos = new FileOutputStream(sSDKLocation+sDocRelevantDirectory+sConfigFile)) {

      defaults.setProperty(sPropFileEditor,sFileEditor);
      defaults.setProperty(sPropVersion,sVersion);
      defaults.setProperty(sPropUserImageFileLocation, sUserImageFileAbsoluteLocation);
      defaults.setProperty(sPropUserScriptFileLocation, sUserScriptFileAbsoluteLocation);
    defaults.setProperty(sPropWindowHeight, Integer.toString(sWindowHeight));
    defaults.setProperty(sPropWindowWidth, Integer.toString(sWindowWidth));

    for (int i = 0; i < sDefaultMaxEditorNum; i++)
    {
    defaults.setProperty(sPropAvailableFileEditor[i], sAvailableFileEditor[i]);
      defaults.setProperty(sPropAvailableFileExe[i], sAvailableFileExe[i]);
    }

      defaults.storeToXML(fos, null, "UTF-8");
    } catch (FileNotFoundException e) {
      System.err.println("Config File Not Found...");
    } catch (InvalidPropertiesFormatException e) {
      System.err.println("Invalid Config File Format... Loading Default Config");
	  JOptionPane.showMessageDialog(null, "StoreConfig()",
	    		"InvalidPropertiesFormatException", JOptionPane.ERROR_MESSAGE);
    } catch (IOException e) {
      System.err.println("IO Error... ");
	  JOptionPane.showMessageDialog(null, "StoreConfig()",
	    		"IOException", JOptionPane.ERROR_MESSAGE);
    }
  }

  private static void StoreSDKLocation()
  {
    Preferences prefs = Preferences.systemNodeForPackage(ConfigData.class);

    prefs.put("sdk_location", sSDKLocation);
  }

  /**
   * Keep these derivations in step with LoadConfig, or the directories point at the old location.
   */
  public static void updateSDKPath(String newSDKLocation)
  {
    sSDKLocation = newSDKLocation;
    StoreSDKLocation(); 
  
     sCompilerAbsoluteDirectory     = sSDKLocation + sCompilerRelevantDirectory;
     sDocAbsoluteDirectory          = sSDKLocation + sDocRelevantDirectory;
     sExampleAbsoluteDirectory      = sSDKLocation + sExampleRelevantDirectory;
     sIncludeAbsoluteDirectory      = sSDKLocation + sIncludeRelevantDirectory;
     sScriptTemplateAbsoluteDirectory = sSDKLocation + sTemplateRelevantDirectory;
    
    }

  /**
   * Remembers the directory of the last opened user file, either the script or image location
   * depending on MainScreen.isScriptSDK. It only writes the config when the directory changed.
   */
  public static void updateUserFilePath (String fullPathUserFileName)
  {
    
    // Keeps the trailing separator. For example, "C:\SDK\scripts\a.txt" gives "C:\SDK\scripts\". A
    // name with no separator gives "".
    int indexNameEnd = fullPathUserFileName.lastIndexOf(File.separator)+1;
    String pathName = fullPathUserFileName.substring(0, indexNameEnd);
    
    //if we loaded from a different directory, then use this directory next time
    //for quality of life(QoL)
    if (MainScreen.isScriptSDK)
    {
    //if the path is the same as last time, just leave it unchanged.
    if(pathName.contentEquals(sUserScriptFileAbsoluteLocation))
      return;

      sUserScriptFileAbsoluteLocation = pathName;
    }
    else
    {
    //if the path is the same as last time, just leave it unchanged.
    if(pathName.contentEquals(sUserImageFileAbsoluteLocation))
      return;

      sUserImageFileAbsoluteLocation = pathName;
    }
    
    //store the information.
    ConfigData.StoreConfig();
  }

  public static String getFileName(File file)
  {
    return getName( file.getAbsolutePath() );
  }

  /**
   * Returns the text between the last separator and the last dot. For example,
   * "C:\SDK\examples\img.bmp" gives "img". A name with no dot of its own is returned whole.
   */
  public static String getName(String absolutePath)
  {
    int indexNameBegin = absolutePath.lastIndexOf(File.separator) + 1;
    int indexNameEnd   = absolutePath.lastIndexOf(".");
    if (indexNameEnd < indexNameBegin)
      indexNameEnd = absolutePath.length();
    
    return absolutePath.substring(indexNameBegin, indexNameEnd);
  }

}
