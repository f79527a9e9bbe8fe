/*
 * Ant task that generates WSDL from Java classes by configuring and running one of two
 * Java2WsdlImpl generators, chosen by the axis flag. Ant fills in the attributes through the
 * setters and adds nested classpath elements before it calls execute. execute builds a class
 * loader from that classpath and swaps the thread's context class loader for the run, then
 * restores it afterward. Any failure from the generator reaches Ant as a BuildException.
 */
package jeus.util.ant.webservices;

import jeus.webservices.tools.java2wsdl.impl.Java2WsdlImpl;

import org.apache.tools.ant.AntClassLoader;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.Path;

public class Java2WsdlTask extends Task {
	private boolean isAxis = false;
	
	public boolean isAxis() {
		return isAxis;
	}

	private String destDir;

	public String getDestDir() {
		return destDir;
	}

	public void setAxis(boolean isAxis) {
		this.isAxis = isAxis;
	}

	public void setDestDir(String destDir) {
		this.destDir = destDir;
	} 
	
	private boolean verbose=false;
	private String configFilePath=null;
	private String level=null;

	private Path classpath;
    private AntClassLoader antClassLoader;
	
	public void execute() throws BuildException {
        // Copies the project's jeus.home property into the JVM system properties so the generator,
        // running in this JVM, can read it; when the property is unset, any existing system value
        // is left alone.
        if(getProject().getProperty("jeus.home") != null)
            System.setProperty("jeus.home", getProject().getProperty("jeus.home"));

        // Without a classpath the loader is a parent-first one over this class's loader, so
        // antClassLoader is never null below.
        if (classpath != null) {
            antClassLoader = getProject().createClassLoader(classpath);
        } else {
            antClassLoader = new AntClassLoader(this.getClass().getClassLoader(), true);
        }

        // Saved so the finally block can restore the caller's context loader whether or not
        // generation succeeds.
        ClassLoader sysClassLoader = Thread.currentThread().getContextClassLoader();

		Task[] tasks = getOwningTarget().getTasks();
		Task task = null;
        // The last task in the owning target whose class is exactly Java2WsdlTask wins, so its
        // loader is Java2WsdlTask's own; with no match, this task's class loader is used.
        for (int i = 0; i < tasks.length; i++) {
        	if(tasks[i].getClass().equals(Java2WsdlTask.class)) {
        		task = tasks[i];
        	}
        }
    	ClassLoader taskClassLoader = (task != null)?task.getClass().getClassLoader():this.getClass().getClassLoader();
        Thread.currentThread().setContextClassLoader(taskClassLoader);

		
		try
		{
		    if(isAxis)
		    {
		        Java2WsdlImpl java2wsdl = new Java2WsdlImpl();
		        java2wsdl.setDestDir(destDir);
		        java2wsdl.setVerbose(verbose);
		        java2wsdl.setConfigFilePath(configFilePath);
		        java2wsdl.setClassLoader(antClassLoader);
		        java2wsdl.setLevel(level);
		        java2wsdl.execute();
		    } else
		    {
		        jeus.webservices.jaxrpc.tools.wscompile.Java2WsdlImpl java2wsdl = new jeus.webservices.jaxrpc.tools.wscompile.Java2WsdlImpl();
		        java2wsdl.setDestDir(destDir);
		        java2wsdl.setVerbose(verbose);
		        java2wsdl.setConfigFilePath(configFilePath);
		        // Only this generator also receives the loader's classpath string, while both
		        // generators receive the loader itself.
		        java2wsdl.setClassPath(antClassLoader.getClasspath());
		        java2wsdl.setClassLoader(antClassLoader);
		        java2wsdl.setLevel(level);
		        java2wsdl.execute();
		    }
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new BuildException(e);
		}
		finally
		{
	    	Thread.currentThread().setContextClassLoader(sysClassLoader);
		}
	}

    /**
     * Adds a path to the classpath.
     *
     * @param classpath The path to add.
     */
    public void setClasspath(Path classpath) {
        // The first call keeps the given Path object itself, and later calls append to it, so
        // repeated classpath settings accumulate.
        if (this.classpath == null) {
            this.classpath = classpath;
        } else {
            this.classpath.append(classpath);
        }
    }

    /**
     * Creates a nested element of the classpath used to load the classes.
     */
    public Path createClasspath() {
        // Created on first use so that nested classpath elements and a classpath attribute share
        // one Path.
        if (this.classpath == null) {
            this.classpath = new Path(getProject());
        }
        return this.classpath.createPath();
    }
    
    /**
     * Null until execute has run, because the loader is built there.
     */
    public AntClassLoader getAntClassLoader(){
    	return this.antClassLoader;
    }
	
	/**
	 * @return Returns the configFilePath.
	 */
	public String getConfigFilePath() {
		return configFilePath;
	}
	/**
	 * @param configFilePath The configFilePath to set.
	 */
	public void setConfigFilePath(String configFilePath) {
		this.configFilePath = configFilePath;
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
}
