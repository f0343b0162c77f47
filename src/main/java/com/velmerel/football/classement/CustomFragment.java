/*
 * Base for tab fragments that tracks readiness: true from onStart, false from onPause, with the
 * flag saved under "isReady" and restored on recreation. Every onStart also calls the completion
 * listener, if one was set by then, so a listener registered later misses that start. Subclasses
 * supply executeTask.
 */
package com.velmerel.football.classement;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.velmerel.football.CustomActivity;

/**
 * Classe abstraire CustomFragment
 *
 */
public abstract class CustomFragment extends Fragment {
	protected int idTab;
	protected CustomActivity.OnCompleteListener listener;
	protected boolean isReady;

	public CustomFragment(){
		super();
	}
	
    public void setID(int id) {
        this.idTab = id;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	if(savedInstanceState != null){
    		isReady = savedInstanceState.getBoolean("isReady");
    	}else{
    		isReady = false;
    	}
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	outState.putBoolean("isReady", isReady);
    }
    
    public int getID() {
        return idTab;
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	isReady = false;
    }
    
    @Override
    public void onStart() {
    	super.onStart();
    	// The flag is set before the listener runs, so the callback already sees isReady() as
    	// true.
    	isReady = true;
    	if(listener != null){
    		listener.onComplete();
    	}
    }
    
    public abstract void executeTask(boolean forceRefresh);
    
    public boolean isReady(){
    	return isReady;
    }

	public void setOnFragmentComplet(CustomActivity.OnCompleteListener listener){
		this.listener = listener;
	}
}
