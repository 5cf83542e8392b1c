package unnamed;

import android.content.Context;

import com.belbelix.sdk.network.Loader;
import com.belbelix.sdk.network.MediationCall;
import com.belbelix.sdk.network.parsers.MediationResponse;

import java.io.IOException;

/**
 * This is loadable responsible for executing mediation calls
 */
public class MediationLoadable implements Loader.Loadable {
    private final Context context;
    private final MediationCall mediationCall;
    /**
     * Volatile so values written by load on the loading thread are seen by threads calling
     * getResponse or isLoadCanceled.
     */
    private volatile boolean canceled;
    private volatile MediationResponse response;

    /**
     * Creates new instance of mediation loadable
     *
     * @param context       Application context
     * @param mediationCall Mediation call
     */
    public MediationLoadable(Context context, MediationCall mediationCall) {
        this.context = context;
        this.mediationCall = mediationCall;
    }

    /**
     * @return mediation response
     */
    public MediationResponse getResponse() {
        // Null until load has finished.
        return response;
    }

    @Override
    public void cancelLoad() {
        // Only records the flag; load does not check it.
        canceled = true;
    }

    @Override
    public boolean isLoadCanceled() {
        return canceled;
    }

    @Override
    public void load() throws IOException, InterruptedException {
        response = (MediationResponse) mediationCall.execute(context);
    }
}
