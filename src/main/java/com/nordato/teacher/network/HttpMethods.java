/*
 * Wraps one Retrofit service behind a single shared instance, so that each server call is one
 * method taking a Subscriber and a map of string parameters. The constructor builds an OkHttp
 * client with a connect timeout and a request logger. It then builds a Retrofit instance that
 * points at MAIN_ENGINE, decodes JSON bodies with Gson and returns calls as RxJava Observables,
 * and creates the NetworkService proxy from it once for every call to share. Each public method
 * asks that proxy for a cold Observable and hands it to toSubscribe. That helper starts the
 * request on an I/O thread and delivers the result or error to the caller's Subscriber on the
 * Android main thread.
 */
package com.nordato.teacher.network;

import android.util.Log;

import com.nordato.teacher.response.AddedStudToRoomResponse;
import com.nordato.teacher.response.BandingACResponse;
import com.nordato.teacher.response.ComingAVLiveResponse;
import com.nordato.teacher.response.ComingRoomResponse;
import com.nordato.teacher.response.CreateFolderResponse;
import com.nordato.teacher.response.CreateRoomResponse;
import com.nordato.teacher.response.DelDataResponse;
import com.nordato.teacher.response.DelFolderResponse;
import com.nordato.teacher.response.DelRecVideosResponse;
import com.nordato.teacher.response.DelRoomResponse;
import com.nordato.teacher.response.DelStudentResponse;
import com.nordato.teacher.response.EditedInfoResponse;
import com.nordato.teacher.response.EditedRoomResponse;
import com.nordato.teacher.response.ExitAVLiveResponse;
import com.nordato.teacher.response.GetACStateResponse;
import com.nordato.teacher.response.GetAListsResponse;
import com.nordato.teacher.response.GetAboutUsResponse;
import com.nordato.teacher.response.GetApplyListsResponse;
import com.nordato.teacher.response.GetBBCListsResponse;
import com.nordato.teacher.response.GetFoldersResponse;
import com.nordato.teacher.response.GetMyClassroomsResponse;
import com.nordato.teacher.response.GetMyInfoResponse;
import com.nordato.teacher.response.GetNewRoomIDResponse;
import com.nordato.teacher.response.GetPlayBacksResponse;
import com.nordato.teacher.response.GetQListsResponse;
import com.nordato.teacher.response.GetRECVideosResponse;
import com.nordato.teacher.response.GetRechPageURLResponse;
import com.nordato.teacher.response.GetStudForSearchResponse;
import com.nordato.teacher.response.GetStudListsResponse;
import com.nordato.teacher.response.GetSysMsg0Response;
import com.nordato.teacher.response.GetSysMsg1Response;
import com.nordato.teacher.response.GetSysMsg2Response;
import com.nordato.teacher.response.GetSysVersionResponse;
import com.nordato.teacher.response.GetVerifyCodeResponse;
import com.nordato.teacher.response.HaveSpaceResponse;
import com.nordato.teacher.response.Login0Response;
import com.nordato.teacher.response.OpFileResponse;
import com.nordato.teacher.response.PicsSavedResponse;
import com.nordato.teacher.response.ReNameForYunResponse;
import com.nordato.teacher.response.RecToClassroomResponse;
import com.nordato.teacher.response.RegResponse;
import com.nordato.teacher.response.ResetPWD1Response;
import com.nordato.teacher.response.ResetPWDResponse;
import com.nordato.teacher.response.SavedABCRoomIDResponse;
import com.nordato.teacher.response.SavedABCUserIdResponse;
import com.nordato.teacher.response.SetFlagForAddedStudResponse;
import com.nordato.teacher.response.SetLoginPWDResponse;
import com.nordato.teacher.response.SharedFileResponse;
import com.nordato.teacher.response.SmtUsedAPPResponse;
import com.nordato.teacher.response.SmtVDForSharedResponse;
import com.nordato.teacher.response.SubmitAnswerResponse;
import com.nordato.teacher.response.SubmitBBCResponse;
import com.nordato.teacher.response.SubmitBdPushIDResponse;
import com.nordato.teacher.response.SubmitQuestionResponse;
import com.nordato.teacher.response.SubmitRecResponse;
import com.nordato.teacher.response.SubmitRecTitleResponse;
import com.nordato.teacher.response.UnBoundResponse;
import com.nordato.teacher.response.UpFileForYun2Response;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds no per-request state. Its only fields are the Retrofit instance and its generated service,
 * both fixed in the constructor, so callers on any thread share them and differ only in the
 * Subscriber and map they pass.
 */
public class HttpMethods {
    /**
     * Base URL for every relative path declared in NetworkService. Retrofit's baseUrl rejects a
     * URL whose path does not end in a slash, so whatever ServerAddress.of returns must keep the
     * trailing slash, or building the singleton fails on first use.
     */
    public static final String MAIN_ENGINE = ServerAddress.of("https://www.teacher-board.example/api/tc/");
    /**
     * Proxy made once by retrofit.create that every wrapper below goes through. Its methods only
     * build Observables, and no request is sent until toSubscribe subscribes.
     */
    private final NetworkService networkService;
    /**
     * Owns the configured client, the Gson converter and the RxJava call adapter that the service
     * proxy was built from.
     */
    private final Retrofit retrofit;

    /**
     * Seconds allowed to open a connection. It is applied only to connectTimeout, so read and
     * write limits stay at the OkHttp builder's defaults.
     */
    private static final int DEFAULT_TIMEOUT = 10;

    /**
     * Private so that the only instance is the one made by SingletonHolder. Any exception thrown
     * here, such as one from a rejected base URL, surfaces when getInstance first loads the holder
     * class.
     */
    private HttpMethods(){
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // Each line the interceptor produces goes to Logcat at debug level under the tag
                // Br, with a fixed prefix that makes these lines easy to filter.
                Log.d("Br","retrofitBack = " + message);
            }
        });
        // BASIC logs the request method and URL and the response code and timing, but no headers
        // or bodies. Values sent as body fields stay out of the log, while query parameters appear
        // as part of the logged URL.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // Added as an application interceptor, so it sees each call once, even when OkHttp follows
        // redirects or retries internally.
        httpClientBuilder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(interceptor);
        // Gson maps each JSON body onto the response class declared by the matching NetworkService
        // method. Fields missing from the JSON keep their Java defaults, while malformed JSON
        // reaches the Subscriber as onError.
        retrofit = new Retrofit.Builder()
                .client(httpClientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(MAIN_ENGINE)
                .build();

        // Retrofit checks each service method's annotations when that method is first invoked
        // unless eager validation is turned on, so a bad declaration shows up on its first use
        // rather than here.
        networkService = retrofit.create(NetworkService.class);
    }

    //单例模式
    private static class SingletonHolder {
        /**
         * The JVM runs this initializer the first time getInstance touches SingletonHolder.
         * Creation is therefore lazy and happens exactly once, even when several threads call
         * getInstance at the same moment.
         */
        private static final HttpMethods INSTANCE = new HttpMethods();
    }

    /**
     * Returns the same instance on every call. There is no way to swap in another client or base
     * URL while the process runs.
     */
    public static HttpMethods getInstance() {
        return HttpMethods.SingletonHolder.INSTANCE;
    }

    /**
     * Like every wrapper below, returns at once. The request runs on an I/O thread, and the result
     * arrives later through onNext followed by onCompleted, or through onError for a network
     * failure, a non-2xx HTTP status or malformed JSON.
     */
    public void getVerifyCode(Subscriber<GetVerifyCodeResponse> subscriber, Map<String,String > map){
        Observable<GetVerifyCodeResponse> observable = networkService.getVerifyCodeResponse(map);
        toSubscribe(observable, subscriber);
    }

    /**
     * Shares RegResponse with regForTrial, so one Subscriber type can handle either result while
     * the two calls reach different service methods.
     */
    public void reg(Subscriber<RegResponse> subscriber, Map<String,String > map){
        Observable<RegResponse> observable = networkService.regResponse(map);
        toSubscribe(observable, subscriber);
    }

    public void regForTrial(Subscriber<RegResponse> subscriber, Map<String,String > map){
        Observable<RegResponse> observable = networkService.regForTrialResponse(map);
        toSubscribe(observable, subscriber);
    }

    /**
     * Nothing from the login result is stored here, and this class adds nothing to requests beyond
     * the given map. Any value later calls need from this response must be kept by the caller and
     * put into their maps.
     */
    public void login(Subscriber<Login0Response> subscriber, Map<String,String > map){
        Observable<Login0Response> observable = networkService.loginResponse(map);
        toSubscribe(observable, subscriber);
    }

    /**
     * Paired with resetPWD1, which has its own response type. The two are separate service calls
     * and no order between them is enforced here, so any required sequence is the caller's to
     * keep.
     */
    public void resetPWD(Subscriber<ResetPWDResponse> subscriber, Map<String,String > map){
        Observable<ResetPWDResponse> observable = networkService.resetPWDResponse(map);
        toSubscribe(observable, subscriber);
    }

    public void resetPWD1(Subscriber<ResetPWD1Response> subscriber, Map<String,String > map){
        Observable<ResetPWD1Response> observable = networkService.resetPWD1Response(map);
        toSubscribe(observable, subscriber);
    }

    /**
     * Nothing is cached in this class. Repeating getMyInfo, getMyClassrooms or any other wrapper
     * sends a fresh request each time.
     */
    public void getMyInfo(Subscriber<GetMyInfoResponse> subscriber, Map<String,String > map){
        Observable<GetMyInfoResponse> observable = networkService.getMyInfoResponse(map);
        toSubscribe(observable, subscriber);
    }

    public void getMyClassrooms(Subscriber<GetMyClassroomsResponse> subscriber, Map<String,String > map){
        Observable<GetMyClassroomsResponse> observable = networkService.getMyClassroomsResponse(map);
        toSubscribe(observable, subscriber);
    }

    /**
     * Independent of createRoom. A value returned here reaches createRoom only if the caller
     * copies it into that call's map, ideally from this Subscriber's onNext so the value exists
     * first.
     */
    public void getNewRoomID(Subscriber<GetNewRoomIDResponse> subscriber, Map<String,String > map){
        Observable<GetNewRoomIDResponse> observable = networkService.getNewRoomIDResponse(map);
        toSubscribe(observable, subscriber);
    }

    public void createRoom(Subscriber<CreateRoomResponse> subscriber, Map<String,String > map){
        Observable<CreateRoomResponse> observable = networkService.createRoomResponse(map);
        toSubscribe(observable, subscriber);
    }

    public void comingRoom(Subscriber<ComingRoomResponse> subscriber, Map<String,String > map){
        Observable<ComingRoomResponse> observable = networkService.comingRoomResponse(map);
        toSubscribe(observable, subscriber);
    }

    public void delRoom(Subscriber<DelRoomResponse> subscriber, Map<String,String > map){
        Observable<DelRoomResponse> observable = networkService.delRoomResponse(map);
        toSubscribe(observable, subscriber);
    }

    public void editedRoom(Subscriber<EditedRoomResponse> subscriber, Map<String,String > map){
        Observable<EditedRoomResponse> observable = networkService.editedRoomResponse(map);
        toSubscribe(observable, subscriber);
    }

    /**
     * Unsubscribing the Subscriber before the response arrives cancels the HTTP call on an I/O
     * thread, and the Subscriber then gets neither onNext nor onError. The server may still have
     * acted on a request that was already sent.
     */
    public void comingAVLive(Subscriber<ComingAVLiveResponse> subscriber, Map<String,String > map){
        Observable<ComingAVLiveResponse> observable = networkService.comingAVLiveResponse(map);
        toSubscribe(observable, subscriber);
    }

    public void exitAVLive(Subscriber<ExitAVLiveResponse> subscriber, Map<String,String > map){
        Observable<ExitAVLiveResponse> observable = networkService.exitAVLiveResponse(map);
        toSubscribe(observable, subscriber);
    }

    public void editedInfo(Subscriber<EditedInfoResponse> subscriber, Map<String,String > map){
        Observable<EditedInfoResponse> observable = networkService.editedInfoResponse(map);
        toSubscribe(observable, subscriber);
    }

    public void picsSaved(Subscriber<PicsSavedResponse> subscriber, Map<String,String > map){
        Observable<PicsSavedResponse> observable = networkService.picsSavedResponse(map);
        toSubscribe(observable, subscriber);
    }

    public void getRechPageURL(Subscriber<GetRechPageURLResponse> subscriber, Map<String,String > map){
        Observable<GetRechPageURLResponse> observable = networkService.getRechPageURLResponse(map);
        toSubscribe(observable, subscriber);
    }

    public void getACState(Subscriber<GetACStateResponse> subscriber, Map<String,String > map){
        Observable<GetACStateResponse> observable = networkService.getACStateResponse(map);
        toSubscribe(observable, subscriber);
    }

    public void unBound(Subscriber<UnBoundResponse> subscriber, Map<String,String > map){
        Observable<UnBoundResponse> observable = networkService.unBoundResponse(map);
        toSubscribe(observable, subscriber);
    }

    public void setLoginPWD(Subscriber<SetLoginPWDResponse> subscriber, Map<String,String > map){
        Observable<SetLoginPWDResponse> observable = networkService.setLoginPWDResponse(map);
        toSubscribe(observable, subscriber);
    }

    public void bandingAC(Subscriber<BandingACResponse> subscriber, Map<String,String > map){
        Observable<BandingACResponse> observable = networkService.bandingACResponse(map);
        toSubscribe(observable, subscriber);
    }

    public void getRECVideos(Subscriber<GetRECVideosResponse> subscriber, Map<String,String > map){
        Observable<GetRECVideosResponse> observable = networkService.getRECVideosResponse(map);
        toSubscribe(observable, subscriber);
    }

    public void delRecVideos(Subscriber<DelRecVideosResponse> subscriber, Map<String,String > map){
        Observable<DelRecVideosResponse> observable = networkService.delRecVideosResponse(map);
        toSubscribe(observable, subscriber);
    }

    public void getAboutUs(Subscriber<GetAboutUsResponse> subscriber, Map<String,String > map){
        Observable<GetAboutUsResponse> observable = networkService.getAboutUsResponse(map);
        toSubscribe(observable, subscriber);
    }

    public void getApplyLists(Subscriber<GetApplyListsResponse> subscriber, Map<String,String > map){
        Observable<GetApplyListsResponse> observable = networkService.getApplyListsResponse(map);
        toSubscribe(observable, subscriber);
    }

    public void setFlagForAddedStud(Subscriber<SetFlagForAddedStudResponse> subscriber, Map<String,String > map){
        Observable<SetFlagForAddedStudResponse> observable = networkService.setFlagForAddedStudResponse(map);
        toSubscribe(observable, subscriber);
    }

    /**
     * Results are delivered on the main thread, so any work done inside onNext on a long list runs
     * on the UI thread too.
     */
    public void getStudLists(Subscriber<GetStudListsResponse> subscriber, Map<String,String > map){
        Observable<GetStudListsResponse> observable = networkService.getStudListsResponse(map);
        toSubscribe(observable, subscriber);
    }

    public void delStudent(Subscriber<DelStudentResponse> subscriber, Map<String,String > map){
        Observable<DelStudentResponse> observable = networkService.delStudentResponse(map);
        toSubscribe(observable, subscriber);
    }

    public void getStudForSearch(Subscriber<GetStudForSearchResponse> subscriber, Map<String,String > map){
        Observable<GetStudForSearchResponse> observable = networkService.getStudForSearchResponse(map);
        toSubscribe(observable, subscriber);
    }

    /**
     * The caller's map object itself is passed on. It should not be changed after this call
     * returns, because the request may be built from it later on the I/O thread.
     */
    public void addedStudToRoom(Subscriber<AddedStudToRoomResponse> subscriber, Map<String,String > map){
        Observable<AddedStudToRoomResponse> observable = networkService.addedStudToRoomResponse(map);
        toSubscribe(observable, subscriber);
    }

    public void savedABCRoomID(Subscriber<SavedABCRoomIDResponse> subscriber, Map<String,String > map){
        Observable<SavedABCRoomIDResponse> observable = networkService.savedABCRoomIDResponse(map);
        toSubscribe(observable, subscriber);
    }

    public void submitBdPushID(Subscriber<SubmitBdPushIDResponse> subscriber, Map<String,String > map){
        Observable<SubmitBdPushIDResponse> observable = networkService.submitBdPushIDResponse(map);
        toSubscribe(observable, subscriber);
    }

    public void getBBCLists(Subscriber<GetBBCListsResponse> subscriber, Map<String,String > map){
        Observable<GetBBCListsResponse> observable = networkService.getBBCListsResponse(map);
        toSubscribe(observable, subscriber);
    }

    public void submitBBC(Subscriber<SubmitBBCResponse> subscriber, Map<String,String > map){
        Observable<SubmitBBCResponse> observable = networkService.submitBBCResponse(map);
        toSubscribe(observable, subscriber);
    }

    public void submitRec(Subscriber<SubmitRecResponse> subscriber, Map<String,String > map){
        Observable<SubmitRecResponse> observable = networkService.submitRecResponse(map);
        toSubscribe(observable, subscriber);
    }

    public void submitRecTitle(Subscriber<SubmitRecTitleResponse> subscriber, Map<String,String > map){
        Observable<SubmitRecTitleResponse> observable = networkService.submitRecTitleResponse(map);
        toSubscribe(observable, subscriber);
    }

    public void getQLists(Subscriber<GetQListsResponse> subscriber, Map<String,String > map){
        Observable<GetQListsResponse> observable = networkService.getQListsResponse(map);
        toSubscribe(observable, subscriber);
    }

    public void getALists(Subscriber<GetAListsResponse> subscriber, Map<String,String > map){
        Observable<GetAListsResponse> observable = networkService.getAListsResponse(map);
        toSubscribe(observable, subscriber);
    }

    public void submitQuestion(Subscriber<SubmitQuestionResponse> subscriber, Map<String,String > map){
        Observable<SubmitQuestionResponse> observable = networkService.submitQuestionResponse(map);
        toSubscribe(observable, subscriber);
    }

    public void submitAnswer(Subscriber<SubmitAnswerResponse> subscriber, Map<String,String > map){
        Observable<SubmitAnswerResponse> observable = networkService.submitAnswerResponse(map);
        toSubscribe(observable, subscriber);
    }

    public void getSysVersion(Subscriber<GetSysVersionResponse> subscriber, Map<String,String > map){
        Observable<GetSysVersionResponse> observable = networkService.getSysVersionResponse(map);
        toSubscribe(observable, subscriber);
    }

    public void savedABCUserId(Subscriber<SavedABCUserIdResponse> subscriber, Map<String,String > map){
        Observable<SavedABCUserIdResponse> observable = networkService.savedABCUserIdResponse(map);
        toSubscribe(observable, subscriber);
    }

    /**
     * getSysMsg0, getSysMsg1 and getSysMsg2 each reach a separate service method with its own
     * response class. A Subscriber typed for one of them cannot be passed to another.
     */
    public void getSysMsg0(Subscriber<GetSysMsg0Response> subscriber, Map<String,String > map){
        Observable<GetSysMsg0Response> observable = networkService.getSysMsg0Response(map);
        toSubscribe(observable, subscriber);
    }

    public void getSysMsg1(Subscriber<GetSysMsg1Response> subscriber, Map<String,String > map){
        Observable<GetSysMsg1Response> observable = networkService.getSysMsg1Response(map);
        toSubscribe(observable, subscriber);
    }

    public void getSysMsg2(Subscriber<GetSysMsg2Response> subscriber, Map<String,String > map){
        Observable<GetSysMsg2Response> observable = networkService.getSysMsg2Response(map);
        toSubscribe(observable, subscriber);
    }

    public void SmtUsedAPP(Subscriber<SmtUsedAPPResponse> subscriber, Map<String,String > map){
        Observable<SmtUsedAPPResponse> observable = networkService.smtUsedAPPResponse(map);
        toSubscribe(observable, subscriber);
    }

    public void DelData(Subscriber<DelDataResponse> subscriber, Map<String,String > map){
        Observable<DelDataResponse> observable = networkService.delDataResponse(map);
        toSubscribe(observable, subscriber);
    }

    public void GetPlayBacks(Subscriber<GetPlayBacksResponse> subscriber, Map<String,String > map){
        Observable<GetPlayBacksResponse> observable = networkService.getPlayBacksResponse(map);
        toSubscribe(observable, subscriber);
    }

    public void RecToClassroom(Subscriber<RecToClassroomResponse> subscriber, Map<String,String > map){
        Observable<RecToClassroomResponse> observable = networkService.recToClassroomResponse(map);
        toSubscribe(observable, subscriber);
    }

    public void smtVDForShared(Subscriber<SmtVDForSharedResponse> subscriber, Map<String,String > map){
        Observable<SmtVDForSharedResponse> observable = networkService.smtVDForSharedResponse(map);
        toSubscribe(observable, subscriber);
    }

    /**
     * Two calls issued back to back, for example createFolder then getFolders, run on separate I/O
     * threads and may complete in either order. To list folders only after this one exists, start
     * getFolders from this Subscriber's onNext or onCompleted.
     */
    public void createFolder(Subscriber<CreateFolderResponse> subscriber, Map<String,String > map){
        Observable<CreateFolderResponse> observable = networkService.createFolderResponse(map);
        toSubscribe(observable, subscriber);
    }

    public void getFolders(Subscriber<GetFoldersResponse> subscriber, Map<String,String > map){
        Observable<GetFoldersResponse> observable = networkService.getFoldersResponse(map);
        toSubscribe(observable, subscriber);
    }

    public void reNameForYun(Subscriber<ReNameForYunResponse> subscriber, Map<String,String > map){
        Observable<ReNameForYunResponse> observable = networkService.reNameForYunResponse(map);
        toSubscribe(observable, subscriber);
    }

    /**
     * Like the other wrappers, accepts only a String-to-String map, so whatever it submits must be
     * expressed as string values.
     */
    public void upFileForYun2(Subscriber<UpFileForYun2Response> subscriber, Map<String,String > map){
        Observable<UpFileForYun2Response> observable = networkService.upFileForYun2Response(map);
        toSubscribe(observable, subscriber);
    }

    public void DelFolder(Subscriber<DelFolderResponse> subscriber, Map<String,String > map){
        Observable<DelFolderResponse> observable = networkService.delFolderResponse(map);
        toSubscribe(observable, subscriber);
    }

    public void opFile(Subscriber<OpFileResponse> subscriber, Map<String,String > map){
        Observable<OpFileResponse> observable = networkService.opFileResponse(map);
        toSubscribe(observable, subscriber);
    }

    public void SharedFile(Subscriber<SharedFileResponse> subscriber, Map<String,String > map){
        Observable<SharedFileResponse> observable = networkService.sharedFileResponse(map);
        toSubscribe(observable, subscriber);
    }

    public void haveSpace(Subscriber<HaveSpaceResponse> subscriber, Map<String,String > map){
        Observable<HaveSpaceResponse> observable = networkService.haveSpaceResponse(map);
        toSubscribe(observable, subscriber);
    }


    /**
     * Raw types let this one helper serve every response class, and only each wrapper passing a
     * matching Observable and Subscriber keeps their types in agreement. subscribeOn(io) runs the
     * blocking HTTP call off the main thread, and unsubscribeOn(io) keeps cancellation off it too.
     * observeOn(mainThread) posts every callback to the UI thread, so a Subscriber may update
     * views directly. No Subscription is returned, so callers cancel by calling unsubscribe on
     * their own Subscriber.
     */
    private void toSubscribe(Observable o, Subscriber s) {
        o.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }

}
