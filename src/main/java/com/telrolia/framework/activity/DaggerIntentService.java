package com.telrolia.framework.activity;

import android.app.IntentService;

import com.telrolia.framework.TelroliaApplication;
import com.telrolia.framework.inject.AndroidModule;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for intent services using Dagger to do dependency injection.
 * Inject an object by annotating it in subclasses.
 */
public abstract class DaggerIntentService extends IntentService {

	private ObjectGraph mObjectGraph;
	
	public DaggerIntentService(String name) {
		super(name);
		// During construction getApplication() is still null, so no graph is built here;
		// subclasses call initObjectGraph() again once attached.
		initObjectGraph();
	}
	
	protected void initObjectGraph() {
		List<Object> modules = new ArrayList<Object>();
		// AndroidModule comes first, then the application's modules.
		modules.add(new AndroidModule(this));
		TelroliaApplication application = (TelroliaApplication) getApplication();
		if (application != null) {
			modules.addAll(application.getModules());
			
			mObjectGraph = ObjectGraph.create(modules.toArray());
			
			// Inject the dependencies of this object graph
			mObjectGraph.inject(this);
		}
	}
	
	public ObjectGraph getObjectGraph() {
        return mObjectGraph;
    }
}
