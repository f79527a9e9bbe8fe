/*
 * Ant task that turns a WSDL into Java sources by checking its attributes, deriving some flags
 * from the mode, and handing everything to one of two Wsdl2JavaImpl generators chosen by the axis
 * flag. Ant sets attributes through the setters and adds nested classpath and mapping elements
 * through the create methods before it calls execute. execute runs validateArguments first, so
 * defaults and derived flags are in place before any generator is configured. It then builds a
 * class loader from the classpath and swaps the thread's context class loader for the run,
 * restoring it afterward. Failures from the generator are rethrown as BuildException.
 */
package jeus.util.ant.webservices;

import java.util.ArrayList;

import jeus.webservices.tools.wsdl2java.impl.Mapping;
import jeus.webservices.tools.wsdl2java.impl.Wsdl2JavaImpl;

import org.apache.tools.ant.AntClassLoader;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.Path;

public class Wsdl2JavaTask extends Task {
	private boolean isAxis = false;
	
	public boolean isAxis() {
		return isAxis;
	}

	/**
	 * Left null here; validateArguments replaces null with "." before the generator sees it.
	 */
	private String destDir=null;
	private String wsdlURI=null;
	private String password;

	/**
	 * Required, and read only by validateArguments, which derives portableOnly and serverSide from
	 * it; the mode value itself is passed to neither generator.
	 */
	private String mode=null;
	private String inputJaxRpcMappingFile = null;
    private String outputJaxRpcMappingFile = null;
	private boolean dataHandlerOnly=false;	
	private boolean noDataBinding=false;
	private String classDestDir=null;
	private boolean serverSide = false;
    private boolean noimports=false;
    /**
     * portableOnly and serverSide have no setters, and validateArguments overwrites both from mode
     * on every execute.
     */
    private boolean portableOnly=false;
    /**
     * On by default; turning it off is accepted only when an output mapping or compilation still
     * produces something.
     */
    private boolean keepGenerated = true;
    private boolean doCompile = false;
    private boolean verbose = false;
    private boolean nowrapped = false;
	private String username;
	private String defPackage;
	private Mapping mapping;
    /**
     * Stays null until the first nested mapping element, so the generators get null rather than an
     * empty list when there are none.
     */
    private ArrayList
		mappings;
    /**
     * Default SOAP version; validateArguments accepts only "11" or "12".
     */
    private String soapver="11";
    private String resolveDir=null;
    private String level=null;
    private Path classpath;
    private AntClassLoader antClassLoader;
    private String ddgen=null;

	public String getDestDir() {
		return destDir;
	}

	/**
	 * @return Returns the password.
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @return Returns the username.
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * @return Returns the uri.
	 */
	public String getWsdl() {
		return wsdlURI;
	}
		
	public void setAxis(boolean isAxis) {
		this.isAxis = isAxis;
	}
	
	public void setDestDir(String dest) {
		destDir = dest;
	}

	/**
	 * @param password
	 *            The password to set.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @param username
	 *            The username to set.
	 */
	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * @param wsdlURI
	 *            The uri to set.
	 *            
	 */
	public void setWsdl(String wsdlURI) {
		this.wsdlURI = wsdlURI;
	}
	
    public void setPackage(String packageName) {
        defPackage = packageName;
    }
	
	public void execute() throws BuildException {
        if(getProject().getProperty("jeus.home") != null)
            System.setProperty("jeus.home", getProject().getProperty("jeus.home"));
 
        // Must come before the class loader setup and the generator configuration, because it
        // fills in destDir, portableOnly and serverSide and stops the build on bad attribute
        // combinations.
        validateArguments();

        if (classpath != null) {
            antClassLoader = getProject().createClassLoader(classpath);
        }else {
    		antClassLoader = new AntClassLoader(this.getClass().getClassLoader(), true);
    	}

        // The classpath is printed only for the two most detailed levels, FINER and FINEST; any
        // other level, or none, prints nothing.
        if(level != null && (level.equals("FINER") || level.equals("FINEST")))
            System.out.println("[Wsdl2JavaTask] Classpath = " + antClassLoader.getClasspath());
        
        ClassLoader sysClassLoader = Thread.currentThread().getContextClassLoader();
        Task[] tasks = getOwningTarget().getTasks();
        Task task = null;
        // Same lookup as in Java2WsdlTask: the last task in this target whose class is exactly
        // Wsdl2JavaTask supplies the context loader, otherwise this task's own loader is used.
        for (int i = 0; i < tasks.length; i++) {
        	if(tasks[i].getClass().equals(Wsdl2JavaTask.class)) {
        		task = tasks[i];
        	}
        }
    	ClassLoader taskClassLoader = (task != null)?task.getClass().getClassLoader():this.getClass().getClassLoader();
        Thread.currentThread().setContextClassLoader(taskClassLoader);
		
		try
		{
		    if(this.isAxis)
		    {
		        Wsdl2JavaImpl wsdl2java = new Wsdl2JavaImpl();
		        wsdl2java.setDestDir(destDir);
		        wsdl2java.setMappings(mappings);
		        wsdl2java.setNoimports(noimports);
		        wsdl2java.setServerSide(serverSide);
		        wsdl2java.setWsdl(wsdlURI);
		        wsdl2java.setUsername(username);
		        wsdl2java.setPassword(password);
		        wsdl2java.setPortableOnly(portableOnly);
		        wsdl2java.setPackage(defPackage);
		        wsdl2java.setDoCompile(doCompile);
		        wsdl2java.setKeepGenerated(keepGenerated);
		        wsdl2java.setVerbose(verbose);
		        wsdl2java.setSoapVersion(soapver);
		        wsdl2java.setNoWrapped(nowrapped);
		        wsdl2java.setInputJaxRpcMapping(inputJaxRpcMappingFile);
		        wsdl2java.setOutputJaxRpcMapping(outputJaxRpcMappingFile);
		        wsdl2java.setForceDatahandlerForMime(dataHandlerOnly);
		        wsdl2java.setForceSoapelementForPart(noDataBinding);
		        wsdl2java.setResolveDir(resolveDir);
		        wsdl2java.setClassDestDir(classDestDir);
		        wsdl2java.setLevel(level);
		        // Both branches take the compile classpath from the Ant loader, but only the other
		        // branch is also given a class loader.
		        wsdl2java.setCompileClasspath(antClassLoader.getClasspath());
		        wsdl2java.setDDGen(ddgen);
		        
		        wsdl2java.execute();
		    }
		    else
		    {
		    	//classpath, classLoader need to set.
		        jeus.webservices.jaxrpc.tools.wscompile.Wsdl2JavaImpl wsdl2java = new jeus.webservices.jaxrpc.tools.wscompile.Wsdl2JavaImpl();
		        wsdl2java.setDestDir(destDir);
		        wsdl2java.setMappings(mappings);
		        wsdl2java.setNoimports(noimports);
		        wsdl2java.setServerSide(serverSide);
		        wsdl2java.setWsdl(wsdlURI);
		        wsdl2java.setUsername(username);
		        wsdl2java.setPassword(password);
		        wsdl2java.setPortableOnly(portableOnly);
		        wsdl2java.setPackage(defPackage);
		        wsdl2java.setDoCompile(doCompile);
		        wsdl2java.setKeepGenerated(keepGenerated);
		        wsdl2java.setVerbose(verbose);
		        wsdl2java.setSoapVersion(soapver);
		        wsdl2java.setNoWrapped(nowrapped);
		        wsdl2java.setInputJaxRpcMapping(inputJaxRpcMappingFile);
		        wsdl2java.setOutputJaxRpcMapping(outputJaxRpcMappingFile);
		        wsdl2java.setForceDatahandlerForMime(dataHandlerOnly);
		        wsdl2java.setForceSoapelementForPart(noDataBinding);
		        wsdl2java.setResolveDir(resolveDir);
		        // This generator gets the context loader chosen above, not the Ant loader built
		        // from the classpath.
		        wsdl2java.setClassLoader(taskClassLoader);
		        wsdl2java.setClassDestDir(classDestDir);
		        wsdl2java.setLevel(level);
		        wsdl2java.setCompileClasspath(antClassLoader.getClasspath());
		        wsdl2java.setDDGen(ddgen);
		        wsdl2java.execute();
		    }
		}
		catch (Exception ex) {
			throw new BuildException(ex);
		}
		finally
		{
	    	// Runs on both success and failure, so the calling thread keeps its original context
	    	// loader.
	    	Thread.currentThread().setContextClassLoader(sysClassLoader);
		}
	}
	
	/**
	 * Ant calls this once for each nested mapping element and then configures the returned object,
	 * so each element becomes a separate entry in mappings, in call order.
	 */
	public Mapping createMapping()
    {
        Mapping mapping = new Mapping();
        if( mappings==null ) mappings=new ArrayList();
        mappings.add(mapping);
        return mapping;
    }

    public ArrayList getMappings() {
        return mappings;
    }
	
    /**
     * Adds a path to the classpath.
     *
     * @param cpath The path to add.
     */
    public void setClasspath(Path cpath) {
        // The first call keeps the given Path object, and later calls append to it, so repeated
        // classpath settings accumulate.
        if (classpath == null) {
            classpath = cpath;
        } else {
            classpath.append(cpath);
        }
    }
    
    /**
     * Creates a nested element of the classpath used to load the classes.
     */
    public Path createClasspath() {
        if (classpath == null) {
        	classpath = new Path(getProject());
        }
        // Returns a new nested Path inside the shared classpath, which is created lazily so that
        // the attribute and nested elements combine.
        return classpath.createPath();
    }
	/**
	 * @return Returns the keepSrc.
	 */
	public boolean isKeepSrc() {
		return keepGenerated;
	}
	/**
	 * @param keepSrc The keepSrc to set.
	 */
	public void setKeepSrc(boolean keepSrc) {
		// Backs the keepsrc attribute, which is stored in the keepGenerated field.
		this.keepGenerated = keepSrc;
	}
	/**
	 * @return Returns the doCompile.
	 */
	public boolean isDoCompile() {
		return doCompile;
	}
	/**
	 * @param doCompile The doCompile to set.
	 */
	public void setDoCompile(boolean doCompile) {
		this.doCompile = doCompile;
	}
	/**
	 * @return Returns the verbose.
	 */
	public boolean isVerbose() {
		return verbose;
	}
	/**
	 * @param verbose The verbose to set.
	 */
	public void setVerbose(boolean verbose) {
		this.verbose = verbose;
	}
	/**
	 * @return Returns the classDestDir.
	 */
	public String getClassDestDir() {
		return this.classDestDir;
	}
	/**
	 * @param srcDestDir The classDestDir to set.
	 */
	public void setClassDestDir(String srcDestDir){
		this.classDestDir = srcDestDir;
	}
	
	/**
	 * @return Returns the dataHandlerOnly.
	 */
	public boolean isDataHandlerOnly() {
		return dataHandlerOnly;
	}
	/**
	 * @param dataHandlerOnly The dataHandlerOnly to set.
	 */
	public void setDataHandlerOnly(boolean dataHandlerOnly) {
		this.dataHandlerOnly = dataHandlerOnly;
	}
	/**
	 * @return Returns the inputJaxRpcMappingFile.
	 */
	public String getInputMapping() {
		return inputJaxRpcMappingFile;
	}
	/**
	 * @param input The inputJaxRpcMappingFile to set.
	 */
	public void setInputMapping(String input) {
		this.inputJaxRpcMappingFile = input;
	}
	/**
	 * @return Returns the mode.
	 */
	public String getMode() {
		return mode;
	}
	/**
	 * @param mode The mode to set.
	 */
	public void setMode(String mode) {
		this.mode = mode;
	}

	/**
	 * @return Returns the noDataBinding.
	 */
	public boolean isNoDataBinding() {
		return noDataBinding;
	}
	/**
	 * @param noDataBinding The noDataBinding to set.
	 */
	public void setNoDataBinding(boolean noDataBinding) {
		this.noDataBinding = noDataBinding;
	}
	/**
	 * @return Returns the nowrapped.
	 */
	public boolean isNowrapped() {
		return nowrapped;
	}
	/**
	 * @param nowrapped The nowrapped to set.
	 */
	public void setNowrapped(boolean nowrapped) {
		this.nowrapped = nowrapped;
	}
	/**
	 * @return Returns the outputJaxRpcMappingFile.
	 */
	public String getOutputMapping() {
		return outputJaxRpcMappingFile;
	}
	/**
	 * @param output The outputJaxRpcMappingFile to set.
	 */
	public void setOutputMapping(String output) {
		this.outputJaxRpcMappingFile = output;
	}
	/**
	 * @return Returns the soapver.
	 */
	public String getSoapver() {
		return soapver;
	}
	/**
	 * @param soapver The soapver to set.
	 */
	public void setSoapver(String soapver) {
		this.soapver = soapver;
	}

    private void validateArguments() {
        // A missing destDir becomes ".", so output goes to the JVM's current working directory.
        if (this.destDir == null) {
        	destDir = ".";
        }
        
        if(mode==null) 
        {
   			throw new BuildException("'mode' must be specified.");
   	    } 
        else if (!(this.mode.equals("gen:server") || 
        			this.mode.equals("gen:client") ||
        			this.mode.equals("import:client") ||
        			this.mode.equals("import:server") ||
        			this.mode.equals("gen") ||
        			this.mode.equals("import"))){
        			
   			throw new BuildException("'mode' is invalid. The valid values are these: 'gen', 'gen:server', 'gen:client', 'import', 'import:server', 'import:client'");
   		}
        
        // only the import modes are portable only
        if(this.mode.startsWith("gen")){
        	this.portableOnly = false;
        } else {
        	this.portableOnly = true;
        }
        
        // server side when the mode names the server
        if(mode.indexOf("server") > 0 ){
        	this.serverSide = true;
        } else {
        	this.serverSide = false;
        }

        // inputmapping excludes both package and outputmapping, and package cannot be combined
        // with any nested mapping element.
        if(this.inputJaxRpcMappingFile != null && this.defPackage != null){
        	throw new BuildException("Both 'inputmapping' and 'package' can not be specified."); 
        }
     
        if(this.inputJaxRpcMappingFile != null && this.outputJaxRpcMappingFile != null){
        	throw new BuildException("Both 'inputmapping' and 'outputmapping' can not be specified.");
        }
        
        if(this.defPackage != null && this.mappings != null && this.mappings.size() > 0){
        	throw new BuildException("Both 'package' and '<mapping>' can not be specified.");
        }
        
        // Throws only when all three outputs are off: keepsrc is false, no outputmapping is given
        // and docompile is false. Any one of them lets the build go on.
        if(this.keepGenerated == false && (this.outputJaxRpcMappingFile == null && this.doCompile == false)){
        	throw new BuildException("The value of 'keepsrc' is false but  but neither 'outputmapping' nor "+
        								"'docompile' is specfied. No output files will be generated.");
        }
        
        // The comparison is exact, so values such as "1.1" or " 11" are rejected.
        if(!(this.soapver.equals("11") || this.soapver.equals("12"))){
        	throw new BuildException("The value of 'soapver' must be '11' or '12'.");
        }
        
        // ddgen depends on the output mapping file, so giving ddgen without outputmapping stops
        // the build.
        if(ddgen != null && outputJaxRpcMappingFile == null) {
        	throw new BuildException("'-ddgen' option is specified but '-outputmapping' option is not specfied.");
        }
    }

	/**
	 * @return Returns the resolveDir.
	 */
	public String getResolveDir() {
		return resolveDir;
	}
	/**
	 * @param resolveDir The resolveDir to set.
	 */
	public void setResolveDir(String resolveDir) {
		this.resolveDir = resolveDir;
	}
	/**
	 * @return Returns the level.
	 */
	public String getLevel() {
		return level;
	}
	/**
	 * @param level The level to set.
	 */
	public void setLevel(String level) {
		this.level = level;
	}

    /**
	 * @return Returns the ddgen.
	 */
	public String getDdgen() {
		return ddgen;
	}
	/**
	 * @param ddgen The ddgen to set.
	 */
	public void setDdgen(String ddgen) {
		this.ddgen = ddgen;
	}
}
