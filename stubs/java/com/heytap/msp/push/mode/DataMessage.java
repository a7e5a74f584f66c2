// Stand-in for the OPPO/Heytap push SDK (com.heytap.msp.push, a vendor AAR no registry serves). A
// pass-through data message.
package com.heytap.msp.push.mode;

public class DataMessage {
}
