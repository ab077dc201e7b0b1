// Stand-in for OPPO (heytap msp) push's message service for older ColorOS push apps.
package com.heytap.msp.push.service;

public class CompatibleDataMessageCallbackService extends DataMessageCallbackService {
}
