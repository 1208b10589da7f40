package com.sap.sldserv.data;

import com.sap.engine.lib.logging.LoggingHelper;
import com.sap.sldserv.exception.ResourceUtil;
import com.sap.sldserv.exception.SldServiceException;
import com.sap.tc.logging.Category;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Detects all classes in this package which have a getData method returning J2EEData
 */
public class GetDataClasses {

    /**
     * name of the getter method
     */
    private static final String GETTER_METHOD = "getData";

    /**
     * return type of the getter method
     */
    private static final String J2EEDATA_RETURN_TYPE_CLASS = "com.sap.sldserv.J2EEData";
    
    /** location object for logging purpose */
    private static final Location LOCATION = Location.getLocation(GetDataClasses.class);

    /** the category of the logging */
    private static final Category CATEGORY = Category.getCategory(LoggingHelper.SYS_SERVER, "SLDService");

    /**
     * Returns the list of the detected data getter classes
     */
    public static List getClasses() throws SldServiceException {
           
        // This class serves only as an anchor for locating its own package.
        return getClassesForPackage(GetDataClasses.class);

    }

    /**
     * Puts all visible data getter classes in the package of the specified
     * base class into a list
     *
     * @param cls base class
     * @return list of the detected classes
     */
    private static List getClassesForPackage(Class cls) throws SldServiceException {

        final String method = "getterClassesForPackage";
        
        ArrayList classes = new ArrayList();
        ArrayList resultClasses = new ArrayList();
        
        String clsNameSlashed = cls.getName().replace('.', '/');
        // The resource URL of the anchor class decides how the package is listed: as entries
        // inside a jar or as files in a directory.
        URL classUrl = cls.getClassLoader().getResource(clsNameSlashed + ".class");
        String packageNameSlashed = clsNameSlashed.substring(0, 1 + clsNameSlashed.lastIndexOf('/'));
        String protocol = classUrl.getProtocol();
      
                
        if ("jar".equals(protocol)) {
                
            String path = classUrl.getPath();
            // A jar URL path has the form "file:/dir/a.jar!/com/sap/...". The jar file path is the
            // part before '!', with the "file:" prefix removed and escapes such as "%20" decoded.
            String jarFile = path.substring(0, path.indexOf('!'));
  
            if (jarFile.startsWith("file:")) {
                jarFile = jarFile.substring("file:".length());
            }
  
            try {
              
                ZipFile zip = new ZipFile(URI.create(jarFile).getPath());
              
                try {
                  
                    classes.ensureCapacity(zip.size());
                    Enumeration enumeration = zip.entries();
                    
                    while (enumeration.hasMoreElements()) {
                        ZipEntry entry = (ZipEntry) enumeration.nextElement();
                        String entryName = entry.getName();
                        // The prefix ends with '/', and entries in subfolders of the package also
                        // match it. Only ".class" entries are kept, with the suffix cut off.
                        if (entryName.startsWith(packageNameSlashed) && entryName.endsWith(".class")) {
                            entryName = entryName.substring(0, entryName.lastIndexOf('.'));
                            classes.add(entryName);
                        }
                    }
                    
                } finally {
                    zip.close();
                }
                
            } catch (IOException e) {
                throw new SldServiceException("sld_1007",new Object[] {e.getMessage()},e);
            }
          
        } else if ("file".equals(protocol)) {
          
            // The URL path is decoded ("%20" becomes a space) to name the folder.
            String path = URI.create(classUrl.getPath()).getPath();
            // For a directory, only the files directly in the package folder are listed;
            // subdirectories are not searched.
            path = path.substring(0, path.lastIndexOf('/'));
            File folder = new File(path);
            File[] classFiles = folder.listFiles(new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    return name.endsWith(".class");
                }
            });
            classes.ensureCapacity(classFiles.length);
            for (int i = 0; i < classFiles.length; ++i) {
                String clsName = classFiles[i].getName();
                // This removes the six characters of ".class".
                clsName = clsName.substring(0,clsName.length()-6);
                classes.add(packageNameSlashed + clsName);
            }
                  
        } else {
            // Any other URL protocol stops the scan with an exception.
            throw new SldServiceException("sld_1006",new Object[] {classUrl});
        }

        for (int i=0;i<classes.size();i++) {
            try {
                String className = classes.get(i).toString().replace('/','.'); 
                Class clazz = null;
                // Anonymous classes are skipped before loading. A failure on one class is traced,
                // and the scan continues with the next.
                if ((! isLocalClass(className)) &&
                                    ((clazz = isDataGetterClass(className)) != null)) {
                    resultClasses.add(clazz);
                }
            } catch (Exception e) {
                LoggingHelper.traceThrowable(Severity.DEBUG,LOCATION,method,e);
            }
        }

        return resultClasses;

    }

    /**
     * checks whether input class is a Get*-class
     */
    private static Class isDataGetterClass(String className) {

        try {
            // Class.forName loads and initializes each candidate. Throwable is caught so that
            // linkage errors in one class do not end the scan.
            Class clazz = Class.forName(className);
            if ((! clazz.isInterface()) &&
                            (! clazz.equals(GetDataClasses.class))) {
                // getMethods also returns inherited public methods, so a class that inherits
                // getData is detected too. The return type is compared by name.
                Method[] methods = clazz.getMethods();
                for (int i=0;i<methods.length;i++) {
                    if (methods[i].getName().equals(GETTER_METHOD)) {
                        Class returnType = methods[i].getReturnType();
                        if (returnType.getName().equals(J2EEDATA_RETURN_TYPE_CLASS)) {
                            return clazz;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            CATEGORY.warningT(LOCATION,ResourceUtil.formatStringNoParameterLocalization(
                    "sld_2015",new Object[] {className}));
            CATEGORY.logThrowableT(Severity.WARNING,LOCATION,e.getMessage(),e);
        }
        
        return null;

    }
      
    /**
     * checks whether input class is an anonymous class (name ends with $ and a number)
     */
    private static boolean isLocalClass(String className) {
      
        boolean rc = false;
      
        // Only a numeric suffix after the last '$' counts: "GetX$1" is skipped and "GetX$Inner" is
        // kept. idx > 0 ignores a leading '$'.
        int idx = className.lastIndexOf('$');
        if (idx > 0) {
              String n = className.substring(idx+1,className.length());
              try {
                    Integer.parseInt(n);
                    rc = true;
              } catch (NumberFormatException e) {
                    // not numeric: no anonymous class
              }
        }
        
        return rc;

    }

}
