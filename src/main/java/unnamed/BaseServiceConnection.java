package unnamed;

import android.content.ServiceConnection;

/**
 * Abstract type combining ServiceConnection with Api.Client. It declares no members.
 */
public abstract class BaseServiceConnection implements com.google.android.gms.common.api.Api.Client, ServiceConnection {
}
