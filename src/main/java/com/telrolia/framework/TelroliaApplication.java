package com.telrolia.framework;

import android.app.Application;

import com.telrolia.framework.inject.DefaultBindingsModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Base Application class. Contains the core Dagger modules
 * of the application.
 */
public class TelroliaApplication extends Application {
	
	private List<Object> mDaggerModules = new ArrayList<Object>();
	
	@Override
    public void onCreate() {
        super.onCreate();
        
		// Modules are collected once, after super.onCreate(), and every object graph built later
		// reads this same list.
		mDaggerModules.add(new DefaultBindingsModule());
		addApplicationModules(mDaggerModules);
    }
	
	/**
	 * @return Application's Dagger modules. 
	 */
	public List<Object> getModules() {
		// Returns the field itself, so anything added by a caller also reaches graphs built
		// afterwards.
		return mDaggerModules;
	}
	
	/**
	 * Add application specific modules
	 * 
	 * @param modules The list of Dagger modules which that will be used 
	 */
	protected void addApplicationModules(List<Object> modules) {}
	
}
