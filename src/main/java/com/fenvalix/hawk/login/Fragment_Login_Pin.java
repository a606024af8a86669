/*
 * Takes a four-digit PIN for a user set through changePerson. onCreateView reads that user's
 * names, so changePerson must be called first. Keypad clicks route through onKeyClick to
 * verifyPin, deleteNumber or clearNumbers. Each of these edits pinBuilder and redraws pinView as
 * stars. On the fourth digit the entry is compared with the user's PIN: a match saves preferences
 * and the user, then opens Activity_Checks, while a mismatch turns the text red and shakes it.
 */
package com.fenvalix.hawk.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.fenvalix.hawk.R;
import com.fenvalix.hawk.checks.Activity_Checks;
import com.fenvalix.hawk.dummydatabase.Database;
import com.fenvalix.hawk.dummydatabase.User;

public class Fragment_Login_Pin extends Fragment {

    private TextView nameView;

    private User user;
    private StringBuilder pinBuilder;

    private TextView pinView;
    private TextView userInitialView;

    private Activity_Login parent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained instances skip onCreate on rotation, so user and the partly typed pinBuilder
        // survive.
        setRetainInstance(true);

        pinBuilder = new StringBuilder();
    }

    /**
     * Ids not listed are ignored.
     */
    public void onKeyClick(View view){
        switch (view.getId()){
            case R.id.key_1: verifyPin("1"); break;
            case R.id.key_2: verifyPin("2"); break;
            case R.id.key_3: verifyPin("3"); break;
            case R.id.key_4: verifyPin("4"); break;
            case R.id.key_5: verifyPin("5"); break;
            case R.id.key_6: verifyPin("6"); break;
            case R.id.key_7: verifyPin("7"); break;
            case R.id.key_8: verifyPin("8"); break;
            case R.id.key_9: verifyPin("9"); break;
            case R.id.key_0: verifyPin("0"); break;
            case R.id.key_clearAll: clearNumbers(); break;
            case R.id.key_back: deleteNumber(); break;
        }
    }

    private void verifyPin(String s) {
        // Once four digits are held, further digits only shake. This includes after a wrong PIN,
        // until back or clear removes digits.
        if (pinBuilder.length()<4) {
            pinBuilder.append(s);

            pinView.setText(getStars(pinBuilder.length()));

            if (pinBuilder.length()==4) {
                // Compared exactly; user.getPin() must not be null.
                if (user.getPin().equals(pinBuilder.toString())) {
                    pinView.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
                    pinView.setText("Success!");

                    PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString("user_id", user.getId()).apply();
                    PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("log_off_check", true).apply();

                    // Stamped before insertUser so the saved record carries the new login time.
                    user.setLastLogin(System.currentTimeMillis());

                    Database.getInstance(getActivity()).insertUser(user);
                    startHomeActivity();
                } else {
                    Animation shakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.shake);

                    pinView.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                    pinView.startAnimation(shakeAnimation);
                }
            }
        } else {
            Animation shakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.shake);

            pinView.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
            pinView.startAnimation(shakeAnimation);
        }
    }

    private void startHomeActivity() {
        Intent i = new Intent(getActivity(), Activity_Checks.class);
        i.putExtra(Fragment_Login_Progress.PERSON, user);
        // pinBuilder still holds all four digits here, because nothing clears it on success.
        i.putExtra(Fragment_Login_Progress.PIN, pinBuilder.toString());

        startActivity(i);
        getActivity().finish();
    }


    private void deleteNumber(){
        // Resets any red or green from a finished attempt before editing.
        pinView.setTextColor(ContextCompat.getColor(getContext(), R.color.graphite));

        int length = pinBuilder.length();

        if (length>0) {
            // For example "123" becomes "12" and the view shows two stars.
            pinBuilder.setLength(length-1);
            pinView.setText(getStars(pinBuilder.length()));
        }
    }

    private void clearNumbers() {
        pinView.setTextColor(ContextCompat.getColor(getContext(), R.color.graphite));

        // Empties the entry; "" in pinView matches getStars(0).
        pinBuilder.setLength(0);
        pinView.setText("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_login_pin, null);

        nameView = (TextView) v.findViewById(R.id.name);

        // firstName must be non-empty, because its first character is read below.
        String firstName = user.getFirstName();
        String lastName = user.getLastName();

        nameView.setText(firstName + " " + lastName);

        pinView = (TextView) v.findViewById(R.id.pin_view);

        userInitialView = (TextView) v.findViewById(R.id.user_short_name);
        // For example "Ann" and "Lee" give "AL". A null or empty last name gives just "A".
        userInitialView.setText(firstName.charAt(0) + ""
                + (lastName != null && !lastName.isEmpty() ? lastName.charAt(0) : ""));

        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            parent = (Activity_Login) activity;
        } catch (ClassCastException e){
            throw new ClassCastException("Fragment Designed to work with LoginActivity");
        }
    }

    public void changePerson(User newUser) {
        Log.d("Fragment Pin", "changePerson");
        this.user = newUser;
    }


    public User getPerson() {
        return user;
    }

    /**
     * Lengths outside 1..4, including 0, show nothing.
     */
    private String getStars (int length) {
        switch (length) {
            case 1 : return "*";
            case 2 : return "* * ";
            case 3 : return "* * *";
            case 4 : return "* * * *";

            default: return "";
        }
    }
}
