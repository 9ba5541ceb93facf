/*
 * Declares the HTTP API of a remote server as a Retrofit interface, binding each method to one
 * server handler path. Each method sends a POST and emits the parsed reply as an RxJava
 * Observable. Callers fill a Map of string parameters, pass it to a method and subscribe. Retrofit
 * then puts the map into the URL query string, resolves the relative path against the base URL it
 * was built with, and converts the reply body into the method's response class. The interface
 * holds no state of its own, and Retrofit imposes no order between calls.
 */
package com.nordato.teacher.network;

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

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Retrofit generates the implementation at runtime, so the Retrofit instance needs two things. It
 * needs an RxJava 1 call adapter, because every method returns rx.Observable, and a converter that
 * can build each response class. If either is missing, Retrofit fails when it first sets up the
 * method. No path starts with a slash, so each is appended to the base URL's path, and Retrofit
 * requires that base URL to end with a slash.
 */
public interface NetworkService {
    @POST("AddedStudToRoom.ashx")
    Observable<AddedStudToRoomResponse> addedStudToRoomResponse(@QueryMap Map<String, String> options);
    /**
     * Retrofit's Observables are cold: the HTTP call happens only on subscription. Subscribing
     * twice to the same Observable sends the request twice, which matters for handlers that change
     * server data.
     */
    @POST("BandingAC.ashx")
    Observable<BandingACResponse> bandingACResponse(@QueryMap Map<String, String> options);
    /**
     * With a plain response type as the Observable's item, a successful reply emits exactly one
     * parsed object and then completes. A non-2xx status reaches onError as an HttpException, and
     * a network failure as an IOException, so subscribers need an error handler.
     */
    @POST("ComingAVLive.ashx")
    Observable<ComingAVLiveResponse> comingAVLiveResponse(@QueryMap Map<String, String> options);
    @POST("ComingRoom.ashx")
    Observable<ComingRoomResponse> comingRoomResponse(@QueryMap Map<String, String> options);
    @POST("CreateFolder.ashx")
    Observable<CreateFolderResponse> createFolderResponse(@QueryMap Map<String, String> options);
    @POST("CreateRoom.ashx")
    Observable<CreateRoomResponse> createRoomResponse(@QueryMap Map<String, String> options);
    /**
     * The delete handlers here, like all the others, take every argument from the query map. Any
     * identifier of what to delete must therefore be one of its string entries.
     */
    @POST("DelData.ashx")
    Observable<DelDataResponse> delDataResponse(@QueryMap Map<String, String> options);
    @POST("DelFolder.ashx")
    Observable<DelFolderResponse> delFolderResponse(@QueryMap Map<String, String> options);
    @POST("DelRecVideos.ashx")
    Observable<DelRecVideosResponse> delRecVideosResponse(@QueryMap Map<String, String> options);
    @POST("DelRoom.ashx")
    Observable<DelRoomResponse> delRoomResponse(@QueryMap Map<String, String> options);
    @POST("DelStudent.ashx")
    Observable<DelStudentResponse> delStudentResponse(@QueryMap Map<String, String> options);
    @POST("EditedInfo.ashx")
    Observable<EditedInfoResponse> editedInfoResponse(@QueryMap Map<String, String> options);
    @POST("EditedRoom.ashx")
    Observable<EditedRoomResponse> editedRoomResponse(@QueryMap Map<String, String> options);
    @POST("ExitAVLive.ashx")
    Observable<ExitAVLiveResponse> exitAVLiveResponse(@QueryMap Map<String, String> options);
    @POST("GetACState.ashx")
    Observable<GetACStateResponse> getACStateResponse(@QueryMap Map<String, String> options);
    /**
     * Methods differ only in path and response class, so adding a handler means one more annotated
     * method plus a response class the converter can parse.
     */
    @POST("GetALists.ashx")
    Observable<GetAListsResponse> getAListsResponse(@QueryMap Map<String, String> options);
    @POST("GetAboutUs.ashx")
    Observable<GetAboutUsResponse> getAboutUsResponse(@QueryMap Map<String, String> options);
    @POST("GetApplyLists.ashx")
    Observable<GetApplyListsResponse> getApplyListsResponse(@QueryMap Map<String, String> options);
    @POST("GetBBCLists.ashx")
    Observable<GetBBCListsResponse> getBBCListsResponse(@QueryMap Map<String, String> options);
    @POST("GetFolders.ashx")
    Observable<GetFoldersResponse> getFoldersResponse(@QueryMap Map<String, String> options);
    @POST("GetMyClassrooms.ashx")
    Observable<GetMyClassroomsResponse> getMyClassroomsResponse(@QueryMap Map<String, String> options);
    @POST("GetMyInfo.ashx")
    Observable<GetMyInfoResponse> getMyInfoResponse(@QueryMap Map<String, String> options);
    @POST("GetNewRoomID.ashx")
    Observable<GetNewRoomIDResponse> getNewRoomIDResponse(@QueryMap Map<String, String> options);
    @POST("GetPlayBacks.ashx")
    Observable<GetPlayBacksResponse> getPlayBacksResponse(@QueryMap Map<String, String> options);
    @POST("GetQLists.ashx")
    Observable<GetQListsResponse> getQListsResponse(@QueryMap Map<String, String> options);
    @POST("GetRECVideos.ashx")
    Observable<GetRECVideosResponse> getRECVideosResponse(@QueryMap Map<String, String> options);
    @POST("GetRechPageURL.ashx")
    Observable<GetRechPageURLResponse> getRechPageURLResponse(@QueryMap Map<String, String> options);
    @POST("GetStudForSearch.ashx")
    Observable<GetStudForSearchResponse> getStudForSearchResponse(@QueryMap Map<String, String> options);
    @POST("GetStudLists.ashx")
    Observable<GetStudListsResponse> getStudListsResponse(@QueryMap Map<String, String> options);
    // The same endpoint answers with different response shapes depending on the query
    @POST("GetSysMsg.ashx")
    Observable<GetSysMsg0Response> getSysMsg0Response(@QueryMap Map<String, String> options);
    /**
     * Because the three methods share one path, only the parameters in the map tell the server
     * which reply form to return. The caller must pair those parameters with the method whose
     * response class matches that form.
     */
    @POST("GetSysMsg.ashx")
    Observable<GetSysMsg1Response> getSysMsg1Response(@QueryMap Map<String, String> options);
    @POST("GetSysMsg.ashx")
    Observable<GetSysMsg2Response> getSysMsg2Response(@QueryMap Map<String, String> options);
    @POST("GetSysVersion.ashx")
    Observable<GetSysVersionResponse> getSysVersionResponse(@QueryMap Map<String, String> options);
    @POST("GetVerifyCode.ashx")
    Observable<GetVerifyCodeResponse> getVerifyCodeResponse(@QueryMap Map<String, String> options);
    @POST("haveSpace.ashx")
    Observable<HaveSpaceResponse> haveSpaceResponse(@QueryMap Map<String, String> options);
    /**
     * The path is sent exactly as written, including its lower-case first letter, so it must match
     * the server's handler name in the case the server expects. The reply is parsed into
     * Login0Response even though the method name carries no digit.
     */
    @POST("login.ashx")
    Observable<Login0Response> loginResponse(@QueryMap Map<String, String> options);
    @POST("opFile.ashx")
    Observable<OpFileResponse> opFileResponse(@QueryMap Map<String, String> options);
    @POST("PicsSaved.ashx")
    Observable<PicsSavedResponse> picsSavedResponse(@QueryMap Map<String, String> options);
    @POST("reNameForYun.ashx")
    Observable<ReNameForYunResponse> reNameForYunResponse(@QueryMap Map<String, String> options);
    @POST("RecToClassroom.ashx")
    Observable<RecToClassroomResponse> recToClassroomResponse(@QueryMap Map<String, String> options);
    /**
     * This method and the next one call different handlers but share RegResponse. That one class
     * must be able to hold the reply of both handlers.
     */
    @POST("RegForTrial.ashx")
    Observable<RegResponse> regForTrialResponse(@QueryMap Map<String, String> options);
    @POST("Reg.ashx")
    Observable<RegResponse> regResponse(@QueryMap Map<String, String> options);
    /**
     * As with GetSysMsg, two methods post to the same ResetPWD handler and differ only in the
     * class the reply is parsed into. The map a caller passes must ask for the form that the
     * chosen method's class expects.
     */
    @POST("ResetPWD.ashx")
    Observable<ResetPWD1Response> resetPWD1Response(@QueryMap Map<String, String> options);
    @POST("ResetPWD.ashx")
    Observable<ResetPWDResponse> resetPWDResponse(@QueryMap Map<String, String> options);
    /**
     * This method and the next one post to two distinct handlers whose names differ only in the
     * RoomID and UserId suffix. Each handler has its own response class.
     */
    @POST("SavedABCRoomID.ashx")
    Observable<SavedABCRoomIDResponse> savedABCRoomIDResponse(@QueryMap Map<String, String> options);
    @POST("SavedABCUserId.ashx")
    Observable<SavedABCUserIdResponse> savedABCUserIdResponse(@QueryMap Map<String, String> options);
    @POST("SetFlagForAddedStud.ashx")
    Observable<SetFlagForAddedStudResponse> setFlagForAddedStudResponse(@QueryMap Map<String, String> options);
    @POST("SetLoginPWD.ashx")
    Observable<SetLoginPWDResponse> setLoginPWDResponse(@QueryMap Map<String, String> options);
    @POST("sharedFile.ashx")
    Observable<SharedFileResponse> sharedFileResponse(@QueryMap Map<String, String> options);
    @POST("smtUsedAPP.ashx")
    Observable<SmtUsedAPPResponse> smtUsedAPPResponse(@QueryMap Map<String, String> options);
    @POST("smtVDForShared.ashx")
    Observable<SmtVDForSharedResponse> smtVDForSharedResponse(@QueryMap Map<String, String> options);
    @POST("submitAnswer.ashx")
    Observable<SubmitAnswerResponse> submitAnswerResponse(@QueryMap Map<String, String> options);
    @POST("submitBBC.ashx")
    Observable<SubmitBBCResponse> submitBBCResponse(@QueryMap Map<String, String> options);
    @POST("submitBdPushID.ashx")
    Observable<SubmitBdPushIDResponse> submitBdPushIDResponse(@QueryMap Map<String, String> options);
    @POST("submitQuestion.ashx")
    Observable<SubmitQuestionResponse> submitQuestionResponse(@QueryMap Map<String, String> options);
    @POST("submitRec.ashx")
    Observable<SubmitRecResponse> submitRecResponse(@QueryMap Map<String, String> options);
    @POST("submitRecTitle.ashx")
    Observable<SubmitRecTitleResponse> submitRecTitleResponse(@QueryMap Map<String, String> options);
    @POST("unBound.ashx")
    Observable<UnBoundResponse> unBoundResponse(@QueryMap Map<String, String> options);
    @POST("upFileForYun2.ashx")
    Observable<UpFileForYun2Response> upFileForYun2Response(@QueryMap Map<String, String> options);
}
