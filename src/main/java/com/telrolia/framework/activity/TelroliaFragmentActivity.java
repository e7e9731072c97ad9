package com.telrolia.framework.activity;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.telrolia.framework.TelroliaApplication;
import com.telrolia.framework.inject.AndroidModule;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for each Activity which will be using Dagger to do
 * dependency injection.
 */
public class TelroliaFragmentActivity extends SherlockFragmentActivity {

	private ObjectGraph mObjectGraph;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The graph exists only after super.onCreate(), so injected fields are still null while it
		// runs.
		super.onCreate(savedInstanceState);
		
		List<Object> modules = new ArrayList<Object>();
		modules.add(new AndroidModule(this));
		// The application must be a TelroliaApplication or this cast throws; its modules follow
		// AndroidModule.
		modules.addAll(((TelroliaApplication) getApplication()).getModules());
		
		mObjectGraph = ObjectGraph.create(modules.toArray());
		
		// Inject the dependencies of this object graph
		mObjectGraph.inject(this);
	}
	
	public ObjectGraph getObjectGraph() {
        return mObjectGraph;
    }
	
}
