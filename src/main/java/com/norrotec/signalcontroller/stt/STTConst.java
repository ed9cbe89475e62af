/*
 * Holds the Handler message codes and the broadcast action and extra keys shared by STTHelper,
 * STTService and STTUtils.
 */
package com.norrotec.signalcontroller.stt;

public class STTConst {

    /**
     * 핸들러 서비스 연결 종료 플래그
     */
    public static final int STT_SERVICE_CONNECT = 201;
    /**
     * STTHelper sends these two values as the what of empty messages to its notify Handler when
     * the service binds or the connection is lost.
     */
    public static final int STT_SERVICE_DISCONNECT = 202;


    /**
     * RESULT_DATA를 받기위한 브로드캐스트 키
     */
    public final static String RESULT_DATA = "com.norrotec.tools.RESULT_DATA";

    /**
     * STT(STTService) 브로드캐스트 액션
     */
    public final static String ACTION_STT_READY_FOR_SPEECH =
            "com.norrotec.tools.ACTION_STT_READY_FOR_SPEECH";
    public final static String ACTION_STT_RMS_CHANGED =
            "com.norrotec.tools.ACTION_STT_RMS_CHANGED";
    public final static String ACTION_STT_BEGIN_OF_SPEECH =
            "com.norrotec.tools.ACTION_STT_BEGIN_OF_SPEECH";
    public final static String ACTION_STT_END_OF_SPEECH =
            "com.norrotec.tools.ACTION_STT_END_OF_SPEECH";
    public final static String ACTION_STT_ERROR =
            "com.norrotec.tools.ACTION_STT_ERROR";


    public final static String RMS_CHANGED_DATA = "com.norrotec.tools.RMS_CHANGED_DATA";
    /**
     * Only this action's broadcast carries an extra: the list of recognized strings under
     * RESULT_DATA.
     */
    public final static String ACTION_STT_RESULT =
            "com.norrotec.tools.STT_RESULT_DATA";


}
