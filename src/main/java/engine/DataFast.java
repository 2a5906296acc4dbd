package engine;

import android.content.Context;

/**
 * Gives the engine's data loading its Context: PackageTools then reads assets through its
 * Resources and app-private files through the Context.
 */
public class DataFast {
	public DataFast(Context context,PackageTools pls)
	{
		PackageTools.mContext=context;
		pls.mRes=context.getResources();
	}
}
