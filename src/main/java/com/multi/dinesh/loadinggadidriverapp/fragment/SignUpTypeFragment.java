/*
 * Shows four account choices: driver, driver job, transport and godown. A boolean argument decides
 * whether they act as signup or login. In signup mode, each choice replaces
 * R.id.fragment_container in the host activity with the matching signup fragment and adds it to
 * the back stack. In login mode, the same views are relabeled and each choice starts a login
 * activity.
 */
package com.multi.dinesh.loadinggadidriverapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.multi.dinesh.loadinggadidriverapp.R;
import com.multi.dinesh.loadinggadidriverapp.activities.DriverLoginActivity;
import com.multi.dinesh.loadinggadidriverapp.activities.GoDownLoginActivity;
import com.multi.dinesh.loadinggadidriverapp.activities.LoginActivity;
import com.multi.dinesh.loadinggadidriverapp.activities.TransportLoginActivity;
import com.multi.dinesh.loadinggadidriverapp.utils.MyApplication;

public class SignUpTypeFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * ARG_LOGIN and TYPE_KEY share the string "login" but live in different places. ARG_LOGIN is a
     * fragment argument key, and TYPE_KEY is an Intent extra key read by LoginActivity.
     */
    private static final String ARG_LOGIN = "login";
    public static final String TYPE_KEY = "login";

    private String mParam1;
    private String mParam2;
    /**
     * Defaults to false, so signup mode is used unless the arguments say otherwise.
     */
    private Boolean mLogin = false;

    /**
     * Stores no login flag, so a fragment built here always opens in signup mode.
     */
    public static SignUpTypeFragment newInstance(String param1, String param2) {
        SignUpTypeFragment fragment = new SignUpTypeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public static SignUpTypeFragment newInstance(Boolean login) {
        SignUpTypeFragment fragment = new SignUpTypeFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_LOGIN, login);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Bundle.getBoolean returns false for a missing key. Any arguments without the flag
            // therefore also give signup mode.
            mLogin = getArguments().getBoolean(ARG_LOGIN);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        MyApplication.getInstance().trackScreenView();
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_sign_up_type, container, false);
        // The choice is made only when the view is built, so changing mLogin later has no effect
        // on a view that is already shown.
        if (mLogin) {
            initUILogin(view);
        }else {
            initFragment(view);
        }
       return view;
    }

    /**
     * Reuses the signup view ids and only swaps their labels to login text. This means
     * driver_signup and the other ids here start logins.
     */
    private void initUILogin(View view) {
        ((TextView) view.findViewById(R.id.typeTV)).setText(R.string.login);
        ((TextView) view.findViewById(R.id.driverTV)).setText(R.string.driver_login);
        ((TextView) view.findViewById(R.id.driverJobTV)).setText(R.string.driver_job_login);
        ((TextView) view.findViewById(R.id.transportTV)).setText(R.string.transport_login);
        ((TextView) view.findViewById(R.id.godownTV)).setText(R.string.godoen_login);

        view.findViewById(R.id.driver_signup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the driver option goes through startLogin and carries the "type" extra. The
                // other three start their activities without extras.
                startLogin("type");
            }
        });

        view.findViewById(R.id.driver_job_signup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DriverLoginActivity.class);
                startActivity(intent);
            }
        });

        view.findViewById(R.id.transport_signup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TransportLoginActivity.class);
                startActivity(intent);
            }
        });

        view.findViewById(R.id.godown_signup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GoDownLoginActivity.class);
                startActivity(intent);
            }
        });


    }

    /**
     * Starts LoginActivity with type under TYPE_KEY.
     */
    private void startLogin(String type) {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra(TYPE_KEY, type);
        startActivity(intent);
    }

    /**
     * Each handler replaces the container and records the transaction under the back-stack name
     * "emergency", so back returns to this chooser. The host activity's layout must contain
     * R.id.fragment_container.
     */
    private void initFragment(View view) {
        view.findViewById(R.id.driver_signup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty strings go to the signup fragment's two-string factory.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, SignUpFragment.newInstance("","")).addToBackStack("emergency").commit();
            }
        });

        view.findViewById(R.id.driver_job_signup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, DriverJobSignupFragment.newInstance("","")).addToBackStack("emergency").commit();
            }
        });

        view.findViewById(R.id.transport_signup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, TransportSignupFragment.newInstance("","")).addToBackStack("emergency").commit();
            }
        });

        view.findViewById(R.id.godown_signup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the three above, this is committed right away with commit() and runs
                // asynchronously on the main thread.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, GodownSignupFragment.newInstance("","")).addToBackStack("emergency").commit();
            }
        });
    }


}
