/*
 * Last intro page. Its finish image saves in SharedPrefs that the intro has been seen, then opens
 * SplashActivity and closes the hosting activity.
 */
package com.app.photophonedialer.Intro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.photophonedialer.R;
import com.app.photophonedialer.SplashActivity;

public class SecondFragment extends Fragment {

    SharedPrefs sharedPrefs;

    public static SecondFragment newInstance() {
        return new SecondFragment();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_second, container, false);

        ImageView finish = (ImageView)view.findViewById(R.id.finish);
        sharedPrefs = new SharedPrefs(getActivity());
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any value other than "False", " " or "" makes ViewPagerActivity skip the pager
                // on later launches, and "True" is such a value.
                sharedPrefs.setIsFirstTimeLoading("True");
                Intent i = new Intent(getActivity(),SplashActivity.class);
                startActivity(i);
                // Finishing the host removes the intro from the back stack, so pressing Back in
                // the splash screen does not return here.
                getActivity().finish();
            }
        });

        return view;
    }
}
