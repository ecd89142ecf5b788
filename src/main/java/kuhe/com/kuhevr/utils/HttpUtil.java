/*
 * Builds and starts HTTP requests for the app's backend. Each method reads a URL string resource,
 * puts the host resource in front of it, and then either fills the result with String.format for a
 * GET or sends named form fields with a POST. The resource id is also passed to Http with the URL,
 * and the caller's listener gets the response. Short overloads fill fixed default filters and
 * delegate to the full query methods.
 */
package kuhe.com.kuhevr.utils;

import kuhe.com.kuhevr.R;
import kuhe.com.kuhevr.base.App;

import org.melvevex.android.glib.entities.http.Http;
import org.melvevex.android.glib.inf.command.HttpListenerInf;
import org.melvevex.android.glib.utils.GLog;
import org.melvevex.android.glib.utils.TimeUtils;

public class HttpUtil {

	/**
	 * The host is simply put in front of the path, with no separator added. So any slash must
	 * already be in one of the two resources.
	 */
	public static String parseUrl(String url) {
		return getHost() + url;
	}

	public static String parseUrl(int stringResId) {
		return parseUrl(App.getInstance().getString(stringResId));
	}

	public static String getHost() {
		return App.getInstance().getString(R.string.url_host);
	}



	public static Http userQuery(String id, HttpListenerInf listener) {
		Http http = new Http();
		int rid = R.string.url_user_query;
		String formatter = parseUrl(rid);
		// The resource must hold a format pattern with a slot for the id.
		String url = String.format(formatter,id);
		http.get(url, rid, listener);
		return http;
	}

	public static Http userLogin(String ame, String password, HttpListenerInf listener) {
		Http http = new Http();
		int rid = R.string.url_user_login;
		String formatter = parseUrl(rid);
		// Four values are given to the pattern; the last two are empty strings. The same two
		// credentials are also sent as POST fields.
		String url = String.format(formatter, ame, password, "", "");
		http.post(url, rid,
				new String[] { "ame", "password" },
				new Object[] { ame, password }, listener);
		return http;
	}

	public static Http userAuthLogin(String usrOthrAuthType, String usrOthrAuthValue, HttpListenerInf listener) {
		Http http = new Http();
		int rid = R.string.url_user_login;
		// This uses the same login URL resource as userLogin but does not format it. The
		// third-party auth type and value are sent as the only fields.
		String url = parseUrl(rid);
		http.post(url, rid, new String[] { "usrOthrAuthType", "usrOthrAuthValue" },
				new Object[] { usrOthrAuthType, usrOthrAuthValue }, listener);
		return http;
	}

	public static Http userRegist(String account, String password, String name, String nickname, String image, String sex,
	                              String mobile, String email, HttpListenerInf listener) {

		Http http = new Http();
		int rid = R.string.url_user_regist;
		String url = parseUrl(rid);
		// This logs the full registration URL before posting.
		GLog.fooman().i(url);
		http.post(url, rid, new String[] { "account", "password", "name", "nickname", "image", "sex","mobile","email" },
				new Object[] { account, password, name,nickname,image,sex,mobile,email }, listener);
		return http;
	}
	public static Http userAuthRegist(String usrOthrAuthType,String usrOthrAuthValue,String name,String nickname,
									  String image, String sex, String mobile, String email, HttpListenerInf listener) {

		Http http = new Http();
		int rid = R.string.url_user_regist;
		String url = parseUrl(rid);
		// These are the same fields as userRegist, except that the auth type and value take the
		// place of account and password.
		http.post(url, rid, new String[] { "usrOthrAuthType", "usrOthrAuthValue", "name","nickname","image","sex","mobile","email" },
				new Object[] { usrOthrAuthType,usrOthrAuthValue,name,nickname, image, sex, mobile,email }, listener);
		return http;
	}


	public static Http videoNextPrevQuery(String id, String plusVioGroup, String plusUser, String plusVioActions,
										  String plusVioLikes, String plusVioComments, String plusVioFavorites, HttpListenerInf listener) {
		Http http = new Http();
		int rid = R.string.url_video_next_prev;
		String url = parseUrl(rid);
		// String.format fills the slots in order. Any arguments past the ones the pattern uses are
		// ignored, and too few throw an exception.
		url = String.format(url, id, plusVioGroup, plusUser,plusUser,plusVioActions,plusVioLikes,plusVioComments,plusVioFavorites);
		http.get(url, rid, listener);
		return http;
	}

    public static Http videoListQuery(int pageNo, int pageSize, HttpListenerInf listener) {
        // A call with no keyword becomes an empty keyword search.
        return videoListQuery(pageNo, pageSize, "", listener);
    }

    public static Http videoListQuery(int pageNo, int pageSize, String keyword, HttpListenerInf listener) {
        // This keeps every filter empty except the keyword and a status of "1".
        return videoListQuery(pageNo, pageSize,"", "", "", "", "", "", "",keyword,"1","","","","",listener);
    }

	/**
	 * 翻页查询视频
	 */
	public static Http videoListQuery(int pageNo, int pageSize, String plusVioGroup, String plusUser,
									  String plusVioActions, String plusVioLikes, String plusVioComments, String plusVioFavorites, String vioGrpId, String keyword, String status, String recommend, String userId, String beginCreTime,String endCreTime, HttpListenerInf listener) {
		Http http = new Http();
		int rid = R.string.url_video_list_query;
		String url = parseUrl(rid);
		// The current time in milliseconds is the sixteenth and last format argument. So the
		// pattern needs that slot count for every value to land in place.
		url = String.format(url, pageNo, pageSize, plusVioGroup, plusUser, plusVioActions,plusVioLikes,plusVioComments,plusVioFavorites,vioGrpId,keyword,status,recommend,userId,beginCreTime,endCreTime,TimeUtils.getCurrentTimeInLong());
		http.get(url, rid, listener);
		return http;
	}




	public static Http labelListQuery(int pageNo, int pageSize, HttpListenerInf listener) {
		// This is a document query with status "1" and catgId "1", with no keyword, user or date
		// filter.
		return documentListQuery(pageNo, pageSize,"", "1","", "1", "", "", "", "", listener);
	}

	public static Http queryVersion(HttpListenerInf listener) {
		// This fetches one item (page 1, size 1) of the documents in category "3" with status "1".
		return documentListQuery(1, 1,"", "1","", "3", "", "", "", "", listener);
	}
	/**
	 * 获取文档
	 */

	public static Http documentListQuery(int pageNo, int pageSize,String keyword, String status,String usrId, String catgId, String plusCategory, String plusUser, String beginCreTime, String endCreTime, HttpListenerInf listener) {
		Http http = new Http();
		int rid = R.string.url_document_list_query;
		String url = parseUrl(rid);
		// The ten values fill the pattern in this order: page, size, keyword, status, user,
		// category, two "plus" flags, then the begin and end creation times.
		url = String.format(url, pageNo, pageSize, keyword, status,usrId,catgId, plusCategory, plusUser, beginCreTime, endCreTime);
		http.get(url, rid, listener);
		return http;
	}

	/**
	 * 获取用户列表
	 */
	public static Http kukeListQuery(int pageNo, int pageSize, HttpListenerInf listener) {
		// This lists users with admin set to "1" and the keyword, status and sex left empty.
		return userListQuery(pageNo, pageSize, "","", "1", "", listener);
	}

	public static Http userListQuery(int pageNo, int pageSize, String keyword,String status,
			String admin,String sex, HttpListenerInf listener) {
		Http http = new Http();
		int rid = R.string.url_user_list_query;
		String url = parseUrl(rid);
		url = String.format(url, pageNo, pageSize, keyword,status,admin,sex);
		http.get(url, rid, listener);
		return http;
	}


	public static Http videoCommentListQuery(int pageNo, int pageSize, String vioId, HttpListenerInf listener) {
		// This is a comment query for one video, with plusUser and status set to "1" and no user
		// filter.
		return videoCommentListQuery(pageNo, pageSize, "", "", "1", vioId,"1","", listener);
	}

	public static Http myCommentListQuery(int pageNo, int pageSize, String usrId,HttpListenerInf listener) {
		// For one user's comments, plusVideo is set to "1" and the video id is left empty.
		return videoCommentListQuery(pageNo, pageSize, "1", "","1", "", "1",usrId, listener);
	}


	public static Http videoCommentListQuery(int pageNo, int pageSize,String plusVideo,String plusParent,String plusUser, String vioId,String status, String usrId, HttpListenerInf listener) {
		Http http = new Http();
		int rid = R.string.url_video_comment_list_query;
		String url = parseUrl(rid);
		// As with the video list, the current time is added as the last format argument, after
		// usrId.
		url = String.format(url, pageNo, pageSize, plusVideo, plusParent, plusUser, vioId,status,usrId,TimeUtils.getCurrentTimeInLong());
		http.get(url, rid, listener);
		return http;
	}




	public static Http videoCommentAdd(String vioId, String parId, String content, String usrId, HttpListenerInf listener) {
		Http http = new Http();
		int rid = R.string.url_video_comment_add;
		String url = parseUrl(rid);
		http.post(url, rid,
				new String[] { "vioId", "parId", "content", "usrId" },
				new Object[] { vioId, parId, content, usrId }, listener);
		return http;
	}

	public static Http videoCommentDelete(String ids, HttpListenerInf listener) {
		Http http = new Http();
		int rid = R.string.url_video_comment_delete;
		String url = parseUrl(rid);
		// ids is sent as a single field value, in whatever form the caller joins several ids.
		http.post(url, rid,
				new String[] { "ids" },
				new Object[] { ids }, listener);
		return http;
	}

    public static Http videoFavoriteDelete(String ids, HttpListenerInf listener) {
        Http http = new Http();
        int rid = R.string.url_video_favorite_delete;
        String url = parseUrl(rid);
        http.post(url, rid,
                new String[] { "ids" },
                new Object[] { ids }, listener);
        return http;
    }

	public static Http videoFavoriteAdd(long vioId, long usrId, HttpListenerInf listener) {
		Http http = new Http();
		int rid = R.string.url_video_favorite_add;
		String url = parseUrl(rid);
		http.post(url, rid,
				new String[] { "vioId", "usrId" },
                new Object[] { vioId, usrId }, listener);
		return http;
	}

	public static Http videoFavoriteListQuery(int pageNo,int pageSize, String vioId, HttpListenerInf listener) {
		// This filters by video only, with no "plus" flags and no user.
		return videoFavoriteListQuery(pageNo, pageSize, "","", vioId, "", listener);
	}

	public static Http myFavoriteListQuery(int pageNo, int pageSize, String usrId, HttpListenerInf listener) {
		// This filters by user and sets plusVideo to "1".
		return videoFavoriteListQuery(pageNo, pageSize, "1","", "", usrId, listener);
	}

	public static Http videoFavoriteListQuery(int pageNo, int pageSize, String plusVideo,String plusUser,String vioId, String usrId, HttpListenerInf listener) {
		Http http = new Http();
		int rid = R.string.url_video_favorite_list_query_json;
		String url = parseUrl(rid);
		url = String.format(url, pageNo, pageSize, plusVideo, plusUser, vioId, usrId);
		http.get(url, rid, listener);
		return http;
	}


	public static Http videoDownload(long id, HttpListenerInf listener) {
		Http http = new Http();
		int rid = R.string.url_video_download;
		String url = parseUrl(rid);
		// Download and share send the video id as a POST field, not in the URL.
		http.post(url, rid, new String[] { "id" }, new Object[] { id }, listener);

		return http;
	}

	public static Http videoShare(long id, HttpListenerInf listener) {
		Http http = new Http();
		int rid = R.string.url_video_share;
		String url = parseUrl(rid);
		http.post(url, rid, new String[] { "id" }, new Object[] { id }, listener);

		return http;
	}


}
