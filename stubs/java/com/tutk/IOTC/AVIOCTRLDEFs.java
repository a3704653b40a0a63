/* Plain stand-in for the TUTK IOTC device SDK (not available here): only the members this app calls. */
package com.tutk.IOTC;

public class AVIOCTRLDEFs {

    public static class SMsgAVIoctrlGetAudioOutFormatReq {

        /** Request payload: the channel as a little-endian int followed by 4 reserved bytes. */
        public static byte[] parseContent(int channel) {
            byte[] result = new byte[8];
            System.arraycopy(Packet.intToByteArray_Little(channel), 0, result, 0, 4);
            return result;
        }
    }
}
