/*
 * Declares the three roles of the standalone chat screen: a model that supplies chat info and
 * event branding as single-value streams and records the screen view, a presenter the view
 * attaches to and detaches from, and a view that receives both values.
 */
package com.allenex.eventicious.ui.chat.independent;

import io.reactivex.Single;

public interface ChatContract {
    interface Model {
        Single<ChatInfo> getChatInfo();
        Single<Branding> getBranding();
        void trackScreen();
    }

    interface Presenter {
        void attachView(View view);
        void detachView();
    }

    interface View {
        void setChatInfo(ChatInfo chatInfo);
        void setBranding(Branding branding);
    }
}
