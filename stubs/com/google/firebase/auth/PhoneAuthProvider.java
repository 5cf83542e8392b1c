/*
 * Stand-in for Firebase phone verification: no SMS service here, so verifyPhoneNumber makes a
 * six-digit code, shows it as the SMS would (a notification-like toast), and calls onCodeSent.
 * FirebaseAuth accepts the credential only when the typed code matches.
 */
package com.google.firebase.auth;

import android.app.Activity;
import android.widget.Toast;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }

    public static class ForceResendingToken {
    }

    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();

    /** Codes sent, by verification id. */
    static final Map<String, String> codes = new HashMap<String, String>();

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        if (!phoneNumber.matches("\\+?[0-9 ()-]{6,}")) {
            callbacks.onVerificationFailed(new FirebaseException("Invalid phone number " + phoneNumber));
            return;
        }
        String code = String.format("%06d", new SecureRandom().nextInt(1000000));
        String verificationId = UUID.randomUUID().toString();
        synchronized (codes) {
            codes.put(verificationId, code);
        }
        Toast.makeText(activity, "SMS to " + phoneNumber + ": your verification code is " + code, Toast.LENGTH_LONG).show();
        callbacks.onCodeSent(verificationId, new ForceResendingToken());
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        return new PhoneAuthCredential(verificationId, code);
    }
}
