/*
 * Info panel that shows an upper and a lower line of text plus help and info buttons, which
 * forward their clicks to the host's InfoAreaCallBacks. Passing null for a line hides it, and both
 * lines start hidden. The setters touch views from onCreateView, so they need the view to exist.
 */
package com.jalnevio.comark;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvalix.hawk.R;

public class Fragment_InfoArea extends Fragment {

	private TextView upper;
	private TextView lower;
	private InfoAreaCallBacks callback;
	private View helpButton;
	private View infoButton;
	private View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_info, null);
		upper = ((TextView)view.findViewById(R.id.upper));
		lower = ((TextView)view.findViewById(R.id.lower));
		helpButton=view.findViewById(R.id.help);
		helpButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				callback.showHelpDialog();
			}
		});
		infoButton=view.findViewById(R.id.info);
		infoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.showInfoDialog();
			}
		});
		// Both lines start hidden until callers supply text.
		setInfoTitle(null);
		setInfoText(null);
		return view;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		callback=(InfoAreaCallBacks) activity;
	}

	public interface InfoAreaCallBacks {
		public void showHelpDialog();
		public void showInfoDialog();
	}
	
	/**
	 * Despite the overload's name, setInfoTitle writes the upper line, always in black.
	 */
	public void setInfoTitle (String info) {
		setInfoText (info, getActivity().getResources().getColor(R.color.black));
	}
	
	private void setInfoText(String info,int color) {
		upper.setTextColor(color);
		if(info==null){
			upper.setVisibility(View.GONE);
		}else{
			upper.setText(info);
			upper.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The single-argument overload writes the lower line, while the two-argument one writes the
	 * upper line.
	 */
	public void setInfoText (String info) {
		if(info==null){
			lower.setVisibility(View.GONE);
		}else{
			lower.setText(info);
			lower.setVisibility(View.VISIBLE);
		}
	}

	public void flattenBackground() {
		view.setBackgroundColor(getResources().getColor(R.color.blue_lighter));
	}
}
