/*
 * Defines numeric action codes with accessors for a code and its payload; LayerHost.sendEvent
 * takes such objects. Codes 101 to 105 equal LayerEvent's TYPE_PLAY to TYPE_ERROR values.
 */
package com.alvabex.common.videocore.core.layer;

public interface LayerCodes {

    int CODE_PLAY = 101;
    int CODE_PAUSE = 102;
    int CODE_STOP= 103;
    int CODE_COMPLETE = 104;
    int CODE_ERROR = 105;
    int CODE_FULLSCREEN_CHANGE = 207;
    int CODE_ROTATE = 208;
    int CODE_MUTE = 209;
    int CODE_VOLUME = 210;
    int CODE_SEEK = 211;
    int CODE_BUFFER = 212;
    int CODE_PROGRESS = 213;
    int CODE_RETRY = 214;

    int CODE_CUSTOM = 300;

    int getCode();
    Object getPayload();

}
