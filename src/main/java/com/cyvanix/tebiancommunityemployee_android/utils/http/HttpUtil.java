/*
 * Wraps every back-end endpoint in a static method that lays out its arguments as alternating
 * names and values and hands them to post. post reads the token and URL, then runs send on a
 * pooled worker thread. send encodes the pairs as a URL-encoded form, or as multipart/form-data as
 * soon as any value is a File, posts them and returns the reply as text. The reply, or the text of
 * the exception, then reaches the HttpCallBack through a Handler on the main looper, so callbacks
 * may touch views but can arrive in any order compared with the calls.
 */
package com.cyvanix.tebiancommunityemployee_android.utils.http;

import android.os.Handler;
import android.os.Looper;

import com.cyvanix.tebiancommunityemployee_android.bean.UserLocalObj;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The back end's calls. Each posts its arguments to ConstantParser.getBaseUrl() + its name, with
 * the stored token, and answers on the main thread. A "401" reply means the login has expired:
 * "重新登录" goes out on the EventBus, which MainActivity handles.
 */
public class HttpUtil {
    /**
     * A cached pool starts a new thread whenever all existing threads are busy and reuses idle
     * ones, so requests never queue behind each other and finish in no fixed order.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so both callback methods run on the UI thread whichever worker
     * finished the request.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * One shared Gson instance, used by text() to turn lists and any other non-scalar values into
     * JSON text.
     */
    private static final Gson GSON = new Gson();
    /**
     * Written between multipart parts and named in the Content-Type header; the closing marker is
     * this string with two trailing hyphens.
     */
    private static final String BOUNDARY = "----HttpUtilBoundary";

    /**
     * Posts name/value pairs; Files go as multipart parts, other non-text values as JSON.
     */
    private static void post(final String path, final HttpCallBack callBack, final Object... params) {
        // The token and URL are read here, on the calling thread, so a queued request keeps the
        // values that were current when it was made; with no stored user, the token header is sent
        // as an empty string.
        UserLocalObj user = ConstantParser.getUserLocalObj();
        final String token = user == null ? "" : user.getToken();
        final String url = ConstantParser.getBaseUrl() + path;
        // The network work runs on a pool thread, because Android throws if network I/O is done on
        // the main thread.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String result = send(url, token, params);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            // A reply whose code field reads "401" first posts the re-login event
                            // and is then still passed to onSuccess, so each caller also receives
                            // that reply body.
                            if ("401".equals(JSONParser.getStringFromJsonString("code", result))) {
                                EventBus.getDefault().post("重新登录");
                            }
                            callBack.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    // Every failure ends up here, whether from connecting, a timeout, a status
                    // other than 200 or reading a file. String.valueOf turns a null message into
                    // the text "null" rather than passing null to onFailure.
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds the whole request body in memory, sends it in one POST and returns the reply decoded
     * as UTF-8. params must alternate name and value, so their count must be even.
     */
    private static String send(String url, String token, Object[] params) throws Exception {
        List<Object> pairs = new ArrayList<>();
        boolean multipart = false;
        // The first pass flattens the pairs. A non-empty list whose first element is a File
        // becomes one pair per file, all under the same name, so files=[a, b] yields files=a and
        // files=b. Any other value, including an empty list or a list of Strings, stays a single
        // pair.
        for (int i = 0; i < params.length; i += 2) {
            if (params[i + 1] instanceof List && !((List<?>) params[i + 1]).isEmpty()
                    && ((List<?>) params[i + 1]).get(0) instanceof File) {
                for (Object file : (List<?>) params[i + 1]) {
                    pairs.add(params[i]);
                    pairs.add(file);
                }
            } else {
                pairs.add(params[i]);
                pairs.add(params[i + 1]);
            }
            // Only the value just added is checked; after a file list that value is its last File,
            // so any file switches the whole body to multipart. An empty files list adds the list
            // itself and leaves multipart false, so it goes out in the form as files=[].
            multipart |= pairs.get(pairs.size() - 1) instanceof File;
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int i = 0; i < pairs.size(); i += 2) {
            Object value = pairs.get(i + 1);
            // Null values, such as an Integer passed as null or a String that was not given, are
            // dropped, so the field is absent from the request rather than sent empty.
            if (value == null) {
                continue;
            }
            if (multipart) {
                // Each part carries only a Content-Disposition header and no Content-Type of its
                // own. File parts add the file name and have their bytes read whole into memory;
                // other values go as UTF-8 text.
                String head = "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + pairs.get(i) + "\""
                        + (value instanceof File ? "; filename=\"" + ((File) value).getName() + "\"" : "") + "\r\n\r\n";
                body.write(head.getBytes("UTF-8"));
                body.write(value instanceof File ? Files.readAllBytes(((File) value).toPath()) : text(value).getBytes("UTF-8"));
                body.write("\r\n".getBytes("UTF-8"));
            } else {
                // The ampersand is added only once something has been written, so a null skipped
                // at the front leaves no leading separator; pageNum=1 and pageSize=10 give
                // pageNum=1&pageSize=10. Values are URL-encoded but names are not.
                body.write(((body.size() > 0 ? "&" : "") + pairs.get(i) + "=" + URLEncoder.encode(text(value), "UTF-8")).getBytes("UTF-8"));
            }
        }
        if (multipart) {
            // The closing boundary marks the end of the last part.
            body.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Connecting may take up to 10 s and each read may wait up to 20 s; going past either
        // limit throws into post's failure path.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // The stored token travels in a header named token, not in the form.
        connection.setRequestProperty("token", token);
        connection.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + BOUNDARY
                : "application/x-www-form-urlencoded; charset=UTF-8");
        // try-with-resources closes the request stream, which finishes the upload before the
        // status is read.
        try (OutputStream out = connection.getOutputStream()) {
            body.writeTo(out);
        }
        // Any status other than 200 throws, so onFailure gets text such as "HTTP 500" and the body
        // of such a reply is never read.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new Exception("HTTP " + connection.getResponseCode());
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies the reply in 8 KB chunks until read reports the end of the stream with -1.
            for (int n; (n = in.read(buffer)) > 0; ) {
                reply.write(buffer, 0, n);
            }
            return reply.toString("UTF-8");
        } finally {
            // Releases the connection whether reading the reply succeeded or threw.
            connection.disconnect();
        }
    }

    private static String text(Object value) {
        // Strings, numbers and booleans go out as their plain text, so 5 becomes "5" and true
        // becomes "true". Anything else, such as a List<String> of photo paths, is serialised by
        // Gson, which gives ["a.jpg","b.jpg"].
        return value instanceof String || value instanceof Number || value instanceof Boolean
                ? String.valueOf(value) : GSON.toJson(value);
    }

    public static void commonLoadingHttp(String account, String password, HttpCallBack callBack) {
        // Sends account and password as URL-encoded form fields. The token header holds whatever
        // is stored at the moment of the call, possibly an empty string.
        post("commonLoadingHttp", callBack, "account", account, "password", password);
    }

    public static void personalInfro(String phone, HttpCallBack callBack) {
        // phone is left out of the form when null, which leaves the request with an empty body.
        post("personalInfro", callBack, "phone", phone);
    }

    public static void personalInfroChange(Integer userId, String workStatus, HttpCallBack callBack) {
        // userId is an Integer, so a null value drops that field and only workStatus is sent.
        post("personalInfroChange", callBack, "userId", userId, "workStatus", workStatus);
    }

    public static void loadUnreadCount(int userId, int type, HttpCallBack callBack) {
        // Both values are ints, which cannot be null, so these fields are always present as
        // decimal text.
        post("loadUnreadCount", callBack, "userId", userId, "type", type);
    }

    public static void getTaskListCount(Integer userId, String status, HttpCallBack callBack) {
        // As in personalInfroChange, a null userId or status is left out of the form.
        post("getTaskListCount", callBack, "userId", userId, "status", status);
    }

    public static void loadGongzuotai02(int type, String jobId, int propertyId, HttpCallBack callBack) {
        // jobId is a String and is omitted when null; type and propertyId are always sent.
        post("loadGongzuotai02", callBack, "type", type, "jobId", jobId, "propertyId", propertyId);
    }

    public static void loadAllIdsByUser(int propertyId, int type, String jobId, HttpCallBack callBack) {
        // Takes the same three values as loadGongzuotai02, but with propertyId first.
        post("loadAllIdsByUser", callBack, "propertyId", propertyId, "type", type, "jobId", jobId);
    }

    public static void mingDan(int pageNum, int pageSize, int id, HttpCallBack callBack) {
        // pageNum and pageSize are sent exactly as given; nothing here checks their range.
        post("mingDan", callBack, "pageNum", pageNum, "pageSize", pageSize, "id", id);
    }

    public static void noticeList(int userId, int type, int pageNum, int pageSize, HttpCallBack callBack) {
        post("noticeList", callBack, "userId", userId, "type", type, "pageNum", pageNum, "pageSize", pageSize);
    }

    public static void myIssueList(int userId, int pageNum, int pageSize, HttpCallBack callBack) {
        post("myIssueList", callBack, "userId", userId, "pageNum", pageNum, "pageSize", pageSize);
    }

    public static void employeeGrades(int propertyId, HttpCallBack callBack) {
        // employeeGrades is asked for by propertyId and employeeGrade by userId; each posts a
        // single field.
        post("employeeGrades", callBack, "propertyId", propertyId);
    }

    public static void employeeGrade(int userId, HttpCallBack callBack) {
        post("employeeGrade", callBack, "userId", userId);
    }

    public static void repairRequestReply(String dictType, HttpCallBack callBack) {
        // repairRequestReply and taskNewBaoxiuType both send only dictType, to different paths.
        post("repairRequestReply", callBack, "dictType", dictType);
    }

    public static void taskNewBaoxiuType(String dictType, HttpCallBack callBack) {
        post("taskNewBaoxiuType", callBack, "dictType", dictType);
    }

    public static void taskNewType(int propertyId, HttpCallBack callBack) {
        // taskNewType and taskNewShebeiType both post only propertyId, to different paths.
        post("taskNewType", callBack, "propertyId", propertyId);
    }

    public static void taskNewShebeiType(int propertyId, HttpCallBack callBack) {
        post("taskNewShebeiType", callBack, "propertyId", propertyId);
    }

    public static void userByPhone(String phone, int propertyId, HttpCallBack callBack) {
        post("userByPhone", callBack, "phone", phone, "propertyId", propertyId);
    }

    public static void pictureUp(String propertyId, ArrayList<File> files, HttpCallBack callBack) {
        // Each File becomes its own multipart part named files, next to a text part propertyId.
        // With an empty list the call falls back to a URL-encoded form that carries files=[].
        post("pictureUp", callBack, "propertyId", propertyId, "files", files);
    }

    public static void shebeiDetails(String code, HttpCallBack callBack) {
        post("shebeiDetails", callBack, "code", code);
    }

    public static void loadForRepairRemark(int id, HttpCallBack callBack) {
        post("loadForRepairRemark", callBack, "id", id);
    }

    public static void taskAddShebeiWeuhu03(int equipmentId, int propertyId, int userId, String repairRemark,
                                            String repairPhoto, int patrolDetailsId, HttpCallBack callBack) {
        // repairPhoto is a single String field rather than a file, so this request is always
        // URL-encoded.
        post("taskAddShebeiWeuhu03", callBack, "equipmentId", equipmentId, "propertyId", propertyId, "userId", userId,
                "repairRemark", repairRemark, "repairPhoto", repairPhoto, "patrolDetailsId", patrolDetailsId);
    }

    public static void newEmployeeTasks(int propertyId, String departmentId, String realName, HttpCallBack callBack) {
        // departmentId and realName are Strings and are left out when null, which can leave only
        // propertyId.
        post("newEmployeeTasks", callBack, "propertyId", propertyId, "departmentId", departmentId, "realName", realName);
    }

    public static void sbwxTaskChange(int equipmentMaintenanceId, int propertyId, int userId, String executors,
                                      int urgentType, String repairRemark, String repairPhoto, String repairTime,
                                      int point, HttpCallBack callBack) {
        // All ten values are scalars, so the body is always URL-encoded; executors, repairPhoto
        // and repairTime each go out as one text value.
        post("sbwxTaskChange", callBack, "equipmentMaintenanceId", equipmentMaintenanceId, "propertyId", propertyId,
                "userId", userId, "executors", executors, "urgentType", urgentType, "repairRemark", repairRemark,
                "repairPhoto", repairPhoto, "repairTime", repairTime, "point", point);
    }

    public static void workTaskManagerAdd(String propertyId, String categoryId, String userId, String remark,
                                          String executors, List<String> photos, int urgentType, String repairTime,
                                          int point, HttpCallBack callBack) {
        // photos is a List<String>, which text() turns into a single JSON array field. Its
        // elements are not Files, so it never switches the body to multipart, and an empty list is
        // sent as [].
        post("workTaskManagerAdd", callBack, "propertyId", propertyId, "categoryId", categoryId, "userId", userId,
                "remark", remark, "executors", executors, "photos", photos, "urgentType", urgentType,
                "repairTime", repairTime, "point", point);
    }

    public static void taskNewBaoxiu03(int userType, int repairType, int propertyId, int selectRepairType,
                                       int urgentType, String userRemark, List<String> photos, int userId,
                                       int houseId, String repairTime, String executors, int point,
                                       HttpCallBack callBack) {
        // photos is handled as in workTaskManagerAdd, as one JSON array value inside a URL-encoded
        // form.
        post("taskNewBaoxiu03", callBack, "userType", userType, "repairType", repairType, "propertyId", propertyId,
                "selectRepairType", selectRepairType, "urgentType", urgentType, "userRemark", userRemark,
                "photos", photos, "userId", userId, "houseId", houseId, "repairTime", repairTime,
                "executors", executors, "point", point);
    }

    public static void taskNew(int userId, int propertyId, int categoryId, int urgentType, String remark,
                               ArrayList<File> files, int point, HttpCallBack callBack) {
        // The body is multipart when files holds at least one File, and then each int, such as
        // point, becomes a text part. An empty list sends a URL-encoded form instead.
        post("taskNew", callBack, "userId", userId, "propertyId", propertyId, "categoryId", categoryId,
                "urgentType", urgentType, "remark", remark, "files", files, "point", point);
    }

    public static void taskNewBaoxiu(int userId, int propertyId, int selectRepairType, int urgentType,
                                     String userRemark, ArrayList<File> files, int point, HttpCallBack callBack) {
        // Posts to the same path as the overload below; this one takes userId first and sends no
        // houseId.
        post("taskNewBaoxiu", callBack, "userId", userId, "propertyId", propertyId,
                "selectRepairType", selectRepairType, "urgentType", urgentType, "userRemark", userRemark,
                "files", files, "point", point);
    }

    public static void taskNewBaoxiu(int propertyId, int selectRepairType, int urgentType, String userRemark,
                                     ArrayList<File> files, int userId, int houseId, int point, HttpCallBack callBack) {
        // Also sends houseId. Java tells the two overloads apart by where the String userRemark
        // falls among the arguments.
        post("taskNewBaoxiu", callBack, "propertyId", propertyId, "selectRepairType", selectRepairType,
                "urgentType", urgentType, "userRemark", userRemark, "files", files, "userId", userId,
                "houseId", houseId, "point", point);
    }

    public static void taskNewShebei(int propertyId, String name, ArrayList<File> files, int typeId, int importantLevel,
                                     int buildingId, int floor, int housingId, String address, String supplier,
                                     String brand, String model, String manufacturer, String origin, String serialNo,
                                     String promulgatorDate, int warrantyLength, String warrantyUnit,
                                     String repairDateEnd, String remark, String warrantyDate, String propertyDate,
                                     String repairUnit, String phone, String principal, int userId,
                                     HttpCallBack callBack) {
        // The largest request. When files is non-empty, all 26 fields go as multipart parts, and
        // any null String, such as supplier, brand or one of the dates, is left out entirely.
        post("taskNewShebei", callBack, "propertyId", propertyId, "name", name, "files", files, "typeId", typeId,
                "importantLevel", importantLevel, "buildingId", buildingId, "floor", floor, "housingId", housingId,
                "address", address, "supplier", supplier, "brand", brand, "model", model,
                "manufacturer", manufacturer, "origin", origin, "serialNo", serialNo,
                "promulgatorDate", promulgatorDate, "warrantyLength", warrantyLength, "warrantyUnit", warrantyUnit,
                "repairDateEnd", repairDateEnd, "remark", remark, "warrantyDate", warrantyDate,
                "propertyDate", propertyDate, "repairUnit", repairUnit, "phone", phone, "principal", principal,
                "userId", userId);
    }

    public static void patroldetailsSignlnYC(int userId, String code, int status, int patrolDetailsId, String url,
                                             String remark, HttpCallBack callBack) {
        // url here is just a form field sent to the server; it has no part in the request address
        // built in post.
        post("patroldetailsSignlnYC", callBack, "userId", userId, "code", code, "status", status,
                "patrolDetailsId", patrolDetailsId, "url", url, "remark", remark);
    }

    public static void loadMyHouse(int propertyId, HttpCallBack callBack) {
        post("loadMyHouse", callBack, "propertyId", propertyId);
    }

    public static void equipmentMaintain(int userId, int page, int limit, String sort, String status, String module,
                                         String arg6, String arg7, String arg8, int propertyId, int urgentType,
                                         String createDateFrom, String createDateTo, String search,
                                         HttpCallBack callBack) {
        // Fifteen fields. arg6, arg7 and arg8 are sent under those literal names and dropped when
        // null, as are sort, status, module, search and both date bounds.
        post("equipmentMaintain", callBack, "userId", userId, "page", page, "limit", limit, "sort", sort,
                "status", status, "module", module, "arg6", arg6, "arg7", arg7, "arg8", arg8,
                "propertyId", propertyId, "urgentType", urgentType, "createDateFrom", createDateFrom,
                "createDateTo", createDateTo, "search", search);
    }

    public static void getTaskDetails(int userId, int id, String cood, int status, int type, HttpCallBack callBack) {
        // cood is sent under that literal name, next to four int fields that are always present.
        post("getTaskDetails", callBack, "userId", userId, "id", id, "cood", cood, "status", status, "type", type);
    }

    public static void repairServiceModify(int id, int status, HttpCallBack callBack) {
        post("repairServiceModify", callBack, "id", id, "status", status);
    }

    public static void repairServiceOrderRepair(int id, HttpCallBack callBack) {
        post("repairServiceOrderRepair", callBack, "id", id);
    }

    public static void repairServiceReminder(int propertyId, int id, String cood, HttpCallBack callBack) {
        post("repairServiceReminder", callBack, "propertyId", propertyId, "id", id, "cood", cood);
    }

    public static void addReplyContent(int id, String content, HttpCallBack callBack) {
        post("addReplyContent", callBack, "id", id, "content", content);
    }

    public static void repairServiceDispatch(int id, int urgentType, String repairTime, String executors, HttpCallBack callBack) {
        // executors and repairTime are Strings passed through unchanged, so they reach the server
        // in whatever format the caller built.
        post("repairServiceDispatch", callBack, "id", id, "urgentType", urgentType, "repairTime", repairTime, "executors", executors);
    }

    public static void taskTongguo(Integer userId, String cood, int id, int status, HttpCallBack callBack) {
        // userId is an Integer, so null leaves it out while cood, id and status still go.
        post("taskTongguo", callBack, "userId", userId, "cood", cood, "id", id, "status", status);
    }

    public static void workDetailsModify(int id, int status, ArrayList<File> files, String solution,
                                         HttpCallBack callBack) {
        // workDetailsModify, workMaintainDetailsModify and workRepairServiceModify share this
        // shape: files become multipart parts when present, and otherwise files=[] goes in a
        // URL-encoded form.
        post("workDetailsModify", callBack, "id", id, "status", status, "files", files, "solution", solution);
    }

    public static void workMaintainDetailsModify(int id, int status, ArrayList<File> files, String solution,
                                                 HttpCallBack callBack) {
        post("workMaintainDetailsModify", callBack, "id", id, "status", status, "files", files, "solution", solution);
    }

    public static void workRepairServiceModify(int id, int status, ArrayList<File> files, int isWarrantyOrder,
                                               String solution, String repairMoney, HttpCallBack callBack) {
        // repairMoney is sent as a String field, and isWarrantyOrder as an int that is always
        // present.
        post("workRepairServiceModify", callBack, "id", id, "status", status, "files", files,
                "isWarrantyOrder", isWarrantyOrder, "solution", solution, "repairMoney", repairMoney);
    }

    public static void serviceOrderHttp(int page, int limit, Integer equipmentMaintenanceId, int type,
                                        HttpCallBack callBack) {
        // A null equipmentMaintenanceId is left out, leaving only page, limit and type.
        post("serviceOrderHttp", callBack, "page", page, "limit", limit,
                "equipmentMaintenanceId", equipmentMaintenanceId, "type", type);
    }

    public static void maintenanceLoadRecord(int page, int limit, Integer equipmentMaintenanceId, int type,
                                             HttpCallBack callBack) {
        // Takes the same arguments, handled the same way, as serviceOrderHttp, but posts them to
        // maintenanceLoadRecord.
        post("maintenanceLoadRecord", callBack, "page", page, "limit", limit,
                "equipmentMaintenanceId", equipmentMaintenanceId, "type", type);
    }

    public static void ManagerReminder(String cood, int id, HttpCallBack callBack) {
        // The path keeps the capital M, exactly as the method is named.
        post("ManagerReminder", callBack, "cood", cood, "id", id);
    }

    public static void repairReminderSend(int id, String cood, String userIds, HttpCallBack callBack) {
        // userIds is one String field, passed through as given.
        post("repairReminderSend", callBack, "id", id, "cood", cood, "userIds", userIds);
    }

    public static void repairFollowUpList(String cood, int id, HttpCallBack callBack) {
        post("repairFollowUpList", callBack, "cood", cood, "id", id);
    }

    public static void repairComplaintList(String cood, int id, int repairer, HttpCallBack callBack) {
        post("repairComplaintList", callBack, "cood", cood, "id", id, "repairer", repairer);
    }

    public static void repairTaskServiceType(int id, HttpCallBack callBack) {
        post("repairTaskServiceType", callBack, "id", id);
    }

    public static void repairTaskServiceChange(int id, int number, String name, HttpCallBack callBack) {
        post("repairTaskServiceChange", callBack, "id", id, "number", number, "name", name);
    }

    public static void repairTaskPublic(int id, HttpCallBack callBack) {
        post("repairTaskPublic", callBack, "id", id);
    }

    public static void maintenanceOccupy(int id, String remark, HttpCallBack callBack) {
        post("maintenanceOccupy", callBack, "id", id, "remark", remark);
    }

    public static void repairPriceList(int buildingId, HttpCallBack callBack) {
        post("repairPriceList", callBack, "buildingId", buildingId);
    }

    public static void inspectionStandard(int id, String cood, HttpCallBack callBack) {
        post("inspectionStandard", callBack, "id", id, "cood", cood);
    }

    public static void equipmentList(int propertyId, String search, HttpCallBack callBack) {
        post("equipmentList", callBack, "propertyId", propertyId, "search", search);
    }

    public static void repairShelve(int id, String cood, int status, String cause, HttpCallBack callBack) {
        // cause is sent only when it is not null; status is always sent.
        post("repairShelve", callBack, "id", id, "cood", cood, "status", status, "cause", cause);
    }

    public static void taskScoreItems(String cood, int categoryId, HttpCallBack callBack) {
        post("taskScoreItems", callBack, "cood", cood, "categoryId", categoryId);
    }

    public static void taskScore(int id, String cood, String itemIds, String remark, HttpCallBack callBack) {
        // itemIds is a single String field, not a list, so it never passes through Gson.
        post("taskScore", callBack, "id", id, "cood", cood, "itemIds", itemIds, "remark", remark);
    }

    public static void taskReply(int id, String cood, String content, HttpCallBack callBack) {
        post("taskReply", callBack, "id", id, "cood", cood, "content", content);
    }

    public static void pingfenDetails(int id, int userType, HttpCallBack callBack) {
        post("pingfenDetails", callBack, "id", id, "userType", userType);
    }

    public static void patrolDetailsLoadCount(String userId, String propertyId, HttpCallBack callBack) {
        // Both ids are Strings here, unlike most calls, and each is left out when null.
        post("patrolDetailsLoadCount", callBack, "userId", userId, "propertyId", propertyId);
    }

    public static void patrolDetailsLoadAllForApp(int page, int limit, int userId, String status, int propertyId,
                                                  int patrolId, int routeId, String dateFrom, String dateTo,
                                                  HttpCallBack callBack) {
        // Nine fields; status, dateFrom and dateTo are Strings and are dropped when null.
        post("patrolDetailsLoadAllForApp", callBack, "page", page, "limit", limit, "userId", userId,
                "status", status, "propertyId", propertyId, "patrolId", patrolId, "routeId", routeId,
                "dateFrom", dateFrom, "dateTo", dateTo);
    }

    public static void patrolSpot(int page, int limit, int propertyId, HttpCallBack callBack) {
        post("patrolSpot", callBack, "page", page, "limit", limit, "propertyId", propertyId);
    }

    public static void loadDateForApp(int userId, int patrolDetailsId, HttpCallBack callBack) {
        post("loadDateForApp", callBack, "userId", userId, "patrolDetailsId", patrolDetailsId);
    }

    public static void patrolDetailsNoSignIn(int patrolDetailsId, HttpCallBack callBack) {
        post("patrolDetailsNoSignIn", callBack, "patrolDetailsId", patrolDetailsId);
    }

    public static void patrolDetailsPaidan(int userId, int patrolDetailsId, String nextTime, String spotIds, HttpCallBack callBack) {
        // nextTime and spotIds are Strings passed through unchanged.
        post("patrolDetailsPaidan", callBack, "userId", userId, "patrolDetailsId", patrolDetailsId, "nextTime", nextTime, "spotIds", spotIds);
    }

    public static void patrolDetailsJiedan(int userId, int patrolDetailsId, HttpCallBack callBack) {
        post("patrolDetailsJiedan", callBack, "userId", userId, "patrolDetailsId", patrolDetailsId);
    }

    public static void patrolspotByCode(String code, HttpCallBack callBack) {
        post("patrolspotByCode", callBack, "code", code);
    }

    public static void wareHouseLoadAllInApp(int page, int limit, int propertyId, String query, HttpCallBack callBack) {
        // query is left out when null, so an unfiltered page sends only page, limit and
        // propertyId.
        post("wareHouseLoadAllInApp", callBack, "page", page, "limit", limit, "propertyId", propertyId, "query", query);
    }

    public static void loadByQuery(int page, int limit, int status, int propertyId, String query,
                                   String materialScienceType, HttpCallBack callBack) {
        // query and materialScienceType are each dropped when null; the four ints are always sent.
        post("loadByQuery", callBack, "page", page, "limit", limit, "status", status, "propertyId", propertyId,
                "query", query, "materialScienceType", materialScienceType);
    }

    public static void wareHouseAddApplication(int propertyId, int userId, String goods, String remark, HttpCallBack callBack) {
        // goods goes out as one String value, not through Gson.
        post("wareHouseAddApplication", callBack, "propertyId", propertyId, "userId", userId, "goods", goods, "remark", remark);
    }

    public static void wareHouseTurnDown(int applicationRecordId, String reason, HttpCallBack callBack) {
        post("wareHouseTurnDown", callBack, "applicationRecordId", applicationRecordId, "reason", reason);
    }

    public static void loadDateForAppDetails(int mealOrderDetailsId, HttpCallBack callBack) {
        post("loadDateForAppDetails", callBack, "mealOrderDetailsId", mealOrderDetailsId);
    }

    public static void equpmentLoadDateForApp(int userId, int inspectionDetailsId, int status, HttpCallBack callBack) {
        post("equpmentLoadDateForApp", callBack, "userId", userId, "inspectionDetailsId", inspectionDetailsId,
                "status", status);
    }

    public static void lookRoom(int propertyId, int status, HttpCallBack callBack) {
        post("lookRoom", callBack, "propertyId", propertyId, "status", status);
    }

    public static void getVisitorList(int status, String query, HttpCallBack callBack) {
        // A null query drops that field, leaving only status.
        post("getVisitorList", callBack, "status", status, "query", query);
    }

    public static void detailDispatch(int mealOrderDetailsId, int mealRecordId, String doorTime, HttpCallBack callBack) {
        // doorTime is a String sent unchanged, next to two int ids.
        post("detailDispatch", callBack, "mealOrderDetailsId", mealOrderDetailsId, "mealRecordId", mealRecordId, "doorTime", doorTime);
    }

    public static void loadDateForAppList(int userId, int propertyId, HttpCallBack callBack) {
        post("loadDateForAppList", callBack, "userId", userId, "propertyId", propertyId);
    }

    public static void detailReassign(int mealOrderDetailsId, int executorId, HttpCallBack callBack) {
        post("detailReassign", callBack, "mealOrderDetailsId", mealOrderDetailsId, "executorId", executorId);
    }

    public static void equpmentLoadAllForApp(int userId, int propertyId, HttpCallBack callBack) {
        post("equpmentLoadAllForApp", callBack, "userId", userId, "propertyId", propertyId);
    }

    public static void equpmentDispatch(int inspectionDetailsId, String executors, String timeSlot, HttpCallBack callBack) {
        // executors and timeSlot are plain Strings passed as given.
        post("equpmentDispatch", callBack, "inspectionDetailsId", inspectionDetailsId, "executors", executors, "timeSlot", timeSlot);
    }

    public static void lookRoomFinish(int lookRoomId, HttpCallBack callBack) {
        post("lookRoomFinish", callBack, "lookRoomId", lookRoomId);
    }

    public static void lookRoomDetails(int type, int detailsId, HttpCallBack callBack) {
        post("lookRoomDetails", callBack, "type", type, "detailsId", detailsId);
    }

    public static void vacationList(int page, int limit, int userId, int type, HttpCallBack callBack) {
        // A paged list for one user and type; all four ints are always present.
        post("vacationList", callBack, "page", page, "limit", limit, "userId", userId, "type", type);
    }

    public static void vacationDetails(int vacationId, HttpCallBack callBack) {
        post("vacationDetails", callBack, "vacationId", vacationId);
    }
}
