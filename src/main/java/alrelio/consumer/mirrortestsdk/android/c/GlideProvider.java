/*
 * Creates the Glide RequestManager through Glide.with on the context it is given;
 * ProvideGlideFactory passes the application context from AppModule.
 */
package alrelio.consumer.mirrortestsdk.android.c;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class GlideProvider {

    RequestManager buildGlide(Context context) {
        return Glide.with(context);
    }

}
