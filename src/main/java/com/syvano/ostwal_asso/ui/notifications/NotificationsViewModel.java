/*
 * Holds a LiveData string set to a fixed placeholder text at construction, exposed read-only
 * through getText.
 */
package com.syvano.ostwal_asso.ui.notifications;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class NotificationsViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public NotificationsViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("coming soon..");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
