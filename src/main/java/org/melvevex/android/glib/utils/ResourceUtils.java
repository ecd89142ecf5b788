/*
 * Looks up and loads app resources through the context returned by AppUtils.getBaseContext.
 * Integer ids are mapped to a ResourceType by asking Resources for the type name and matching it
 * against the enum's names; getResource then loads the value with the call that fits that type.
 * Text from assets or raw resources is read by shared helpers that return either the whole text or
 * a list of lines, and they close the reader afterwards. Missing contexts, unknown types and read
 * errors mostly end in null rather than an exception.
 */
package org.melvevex.android.glib.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.melvevex.android.glib.base.GResourceData.ResourceType;

/**
 * @ClassName: ResourceUtils
 * 
 *             {@link Resources#getIdentifier}
 * 
 */
public final class ResourceUtils {
	private ResourceUtils() {
		throw new AssertionError();
	}
	
	public static int getIdentifier(Context context, String strName, ResourceType defType) {
		return getIdentifier(context, strName, defType.getName());
	}
	
	public static int getIdentifier(Context context, String strName, String defType) {
		final Context _context = getDefaultContext(context);
		final Resources res = getDefaultResource(_context);
		// The name is resolved in the context's own package, and Resources.getIdentifier returns 0
		// when no such resource exists.
		return res.getIdentifier(strName, defType, _context.getPackageName());
	}
	
	public static int getId(Context context, String strName) {
		return getIdentifier(context, strName, ResourceType.ID);
	}
	
	@TargetApi(23)
	@SuppressWarnings("unchecked")
	public static <Resource> Resource getResource(Context context, int resid) {
		Object resource = null;
		final Resources res = getDefaultResource(context);
		if (res != null) {
			final ResourceType resType = ResourceUtils.getResourceType(context, resid);
			if (resType != null) {
				if (resType == ResourceType.ANIM) {
					resource = (Resource) res.getAnimation(resid);
				}
				else if (resType == ResourceType.COLOR) {
					// lessSDKVersionOfLollipop is true only when the device SDK is above 21. On
					// those devices Resources is called directly; on 21 or lower ContextCompat is
					// used.
					boolean b = SystemUtils.lessSDKVersionOfLollipop();
					resource = (b ? res.getColor(resid) : ContextCompat.getColor(context, resid));
				}
				else if (resType == ResourceType.INTEGER) {
					resource = res.getInteger(resid);
				}
				else if (resType == ResourceType.DIMEN) {
					resource = (Resource) new Float(res.getDimension(resid));
				}
				else if (resType == ResourceType.DRAWABLE) {
					boolean b = SystemUtils.lessSDKVersionOfLollipop();
					// The same SDK split as for colors decides between Resources and
					// ContextCompat.
					resource = (Resource) (b ? res.getDrawable(resid) : ContextCompat.getDrawable(context, resid));
				}
				else if (resType == ResourceType.LAYOUT) {
					resource = (Resource) res.getLayout(resid);
				}
				else if (resType == ResourceType.RAW) {
					resource = (Resource) res.openRawResource(resid);
				}
				else if (resType == ResourceType.STRING) {
					resource = (Resource) res.getString(resid);
				}
				else if (resType == ResourceType.ID || resType == ResourceType.STYLE) {
					resource = (Resource) Integer.valueOf(resid);
				}
			}
		}
		return (Resource) resource;
	}
	
	public static String getResourceTypeName(final Context context, final Integer resid) {
		String resTypeName = null;
		
		final Context _context = getDefaultContext(context);
		if (_context == null) {
			resTypeName = null;
		}
		else {
			try {
				final Resources _resources = _context.getResources();
				resTypeName = _resources.getResourceTypeName(resid); // 这里可能会报错
																// android.content.res.Resources$NotFoundException
			}
			catch (final Resources.NotFoundException e) {
				// The failure is logged and turned into null, so getResourceType and isVaild treat
				// an unknown id as having no type.
				resTypeName = null;
				e.printStackTrace();
				GLog.command().e(e.getMessage());
			}
		}
		return resTypeName;
	}
	
	/**
	 * @param resourceType
	 * @return
	 */
	public static ResourceType getResourceType(final String resourceType) {
		ResourceType resType = null;
		
		// The comparison is exact and case-sensitive against each enum name. Blank input, or a
		// name outside these ten types, returns null.
		if (!StringUtils.isBlank(resourceType)) {
			if (ResourceType.ID.getName().equals(resourceType)) {
				resType = ResourceType.ID;
			}
			else if (ResourceType.ANIM.getName().equals(resourceType)) {
				resType = ResourceType.ANIM;
			}
			else if (ResourceType.COLOR.getName().equals(resourceType)) {
				resType = ResourceType.COLOR;
			}
			else if (ResourceType.DIMEN.getName().equals(resourceType)) {
				resType = ResourceType.DIMEN;
			}
			else if (ResourceType.DRAWABLE.getName().equals(resourceType)) {
				resType = ResourceType.DRAWABLE;
			}
			else if (ResourceType.INTEGER.getName().equals(resourceType)) {
				resType = ResourceType.INTEGER;
			}
			else if (ResourceType.LAYOUT.getName().equals(resourceType)) {
				resType = ResourceType.LAYOUT;
			}
			else if (ResourceType.RAW.getName().equals(resourceType)) {
				resType = ResourceType.RAW;
			}
			else if (ResourceType.STRING.getName().equals(resourceType)) {
				resType = ResourceType.STRING;
			}
			else if (ResourceType.STYLE.getName().equals(resourceType)) {
				resType = ResourceType.STYLE;
			}
		}
		
		return resType;
	}
	
	public static boolean isVaild(Context context, Integer resid) {
		// True only for ids whose type is one of the ten types that getResourceType maps.
		return getResourceType(context, resid) != null;
	}
	
	public static ResourceType getResourceType(final Context context, final Integer resid) {
		ResourceType resType = null;
		
		Context _context = getDefaultContext(context);
		if (_context == null) {
			resType = null;
		}
		else {
			final String resTypeName = getResourceTypeName(_context, resid);
			resType = getResourceType(resTypeName);
		}
		return resType;
	}
	
	public static String getFileFromAsset(final Context context, String filename) {
		final InputStreamReader inr = _getInputStreamFromAsset(context, filename);
		return _getFileFrom(inr);
	}
	
	public static String getFileFromRaw(final Context context, int resId) {
		final InputStreamReader inr = _getInputStreamFromRaw(context, resId);
		return _getFileFrom(inr);
	}
	
	private static String _getFileFrom(InputStreamReader inr) {
		String fileContent = null;
		
		if (inr != null) {
			final StringBuilder sb = new StringBuilder("");
			try {
				final BufferedReader br = new BufferedReader(inr);
				String line;
				// readLine strips line endings, so the lines are joined with no separator: "a\nb"
				// becomes "ab".
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}
				// This runs only when reading finished; an IOException leaves the result null, and
				// the finally block still closes the reader.
				fileContent = sb.toString();
			}
			catch (final IOException e) {
				e.printStackTrace();
			}
			finally {
				try {
					inr.close();
				}
				catch (final IOException e) {
					e.printStackTrace();
				}
			}
		}
		return fileContent;
	}
	
	public static List<String> getFileListFromAsset(final Context context, String filename) {
		final InputStreamReader inr = _getInputStreamFromAsset(context, filename);
		return _getFileListFrom(inr);
	}
	
	public static List<String> getFileListFromRaw(final Context context, int resId) {
		final InputStreamReader inr = _getInputStreamFromRaw(context, resId);
		return _getFileListFrom(inr);
	}
	
	private static List<String> _getFileListFrom(InputStreamReader inr) {
		List<String> fileContent = null;
		
		if (inr != null) {
			// An empty file gives an empty list. An IOException discards the lines read so far and
			// returns null.
			fileContent = new ArrayList<String>();
			try {
				final BufferedReader br = new BufferedReader(inr);
				String line;
				while ((line = br.readLine()) != null) {
					fileContent.add(line);
				}
			}
			catch (final IOException e) {
				e.printStackTrace();
				fileContent = null;
			}
			finally {
				try {
					inr.close();
				}
				catch (final IOException e) {
					e.printStackTrace();
				}
			}
		}
		return fileContent;
	}
	
	private static InputStreamReader _getInputStreamFromAsset(final Context context, final String filename) {
		InputStreamReader inr = null;
		
		final Context _context = getDefaultContext(context);
		if ((_context != null) && (!StringUtils.isEmpty(filename))) {
			try {
				// An InputStreamReader built without a charset decodes with the platform default.
				inr = new InputStreamReader(_context.getResources().getAssets().open(filename));
			}
			catch (final IOException e) {
				inr = null;
				e.printStackTrace();
			}
		}
		
		return inr;
	}
	
	private static InputStreamReader _getInputStreamFromRaw(final Context context, final int resId) {
		final Context _context = getDefaultContext(context);
		if (_context == null) {
			return null;
		}
		// An unknown id is not caught here: openRawResource throws Resources.NotFoundException to
		// the caller.
		return new InputStreamReader(_context.getResources().openRawResource(resId));
	}
	
	public static Resources getDefaultResource(final Context context) {
		// The context is used directly, so a null from getDefaultContext ends in a
		// NullPointerException here.
		return getDefaultContext(context).getResources();
	}
	
	public static Context getDefaultContext(final Context context) {
		final Context result = AppUtils.getBaseContext(context);
		// A null context is only logged, not thrown; callers that check for it return null
		// instead.
		if (result == null) {
			GLog.command().e("AppUtils.getBaseContext()==null,please exce AppUtils.setBaseContext(Context context) after use!");
		}
		return result;
	}

	public static int[] getResourceIdArray(final Context context, final int array_id) {
		final TypedArray ar = getDefaultResource(context).obtainTypedArray(array_id);
		final int len = ar.length();
		final int[] resIds = new int[len];
		for (int i = 0; i < len; i++) {
			// Entries that are not resource references resolve to 0.
			resIds[i] = ar.getResourceId(i, 0);
		}
		// The TypedArray is recycled only after every id has been copied into the plain array.
		ar.recycle();
		return resIds;
	}
}
