/*
 * Status bar fragment whose refresh, logoff and exit buttons forward to the host's
 * LogoffCallbacks. setStatus shows a status text, styles it by connection state and records that
 * state for isConnected. The host activity must implement LogoffCallbacks, because onAttach casts
 * it.
 */
package com.jalnevio.comark;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvalix.hawk.R;

public class Fragment_Thermometer_Status extends Fragment {

	private LogoffCallbacks callback;
	private View exitButton;
	private View logoffButton;
	private View refreshButton;
	private TextView statusView;
	private boolean isConnected;
	/**
	 * Static field holding the most recently attached activity.
	 */
	public static Context mContext;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext=activity;
		callback=(LogoffCallbacks) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_thermometer_status, null);
		statusView=((TextView)view.findViewById(R.id.upper));
		logoffButton=view.findViewById(R.id.logoff);
		refreshButton=view.findViewById(R.id.refresh);
		refreshButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				callback.refresh();
			}
		});
		logoffButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.logoff();
			}
		});
		exitButton=view.findViewById(R.id.exit);
		exitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.exit();
			}
		});

		return view;
	}
	
	public interface LogoffCallbacks {
		public void logoff();
		public void refresh();
		public void exit();
	}

	/**
	 * The colour lasts until the next setStatus call replaces it.
	 */
	public void setTextColor(int color) {
		statusView.setTextColor(color);	
	}
	
	/**
	 * Connected shows white bold text; disconnected shows orange normal text.
	 */
	public void setStatus (Activity activity, String status, boolean connected) {
		// Stored for isConnected, which returns false until the first call.
		isConnected = connected;
		statusView.setText (status);
		if (isConnected) {
			statusView.setTextColor (activity
					.getResources().getColor(R.color.white));
		}else {
			statusView.setTextColor (activity
					.getResources().getColor(R.color.orange));
		}
		statusView.setTypeface (statusView.getTypeface(), 
				isConnected ? Typeface.BOLD : Typeface.NORMAL);
	}
	
	public boolean isConnected() {
		return isConnected;
	}
}
