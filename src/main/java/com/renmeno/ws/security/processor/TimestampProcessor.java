/*
 * Checks a security-header Timestamp element against the local clock. handleToken wraps the
 * element, turns the configured aberration and precision from seconds into milliseconds, and
 * passes them to handleTimestamp. handleTimestamp throws WSSecurityException with code 10 when a
 * check fails. Only a timestamp that passes is recorded, at the front of returnResults.
 */
package com.renmeno.ws.security.processor;

import com.renmeno.ws.security.WSDocInfo;
import com.renmeno.ws.security.WSSConfig;
import com.renmeno.ws.security.WSSecurityEngineResult;
import com.renmeno.ws.security.WSSecurityException;
import com.renmeno.ws.security.components.crypto.Crypto;
import com.renmeno.ws.security.message.token.Timestamp;

import java.util.Calendar;
import java.util.Vector;

import javax.security.auth.callback.CallbackHandler;

import jeus.util.message.JeusMessage_Webservices_SEC;

import org.w3c.dom.Element;

/**
 * Timestamp Element Processor
 */

public class TimestampProcessor implements Processor {

    @Override
    public void handleToken(Element elem,
                            Crypto sigCrypto,
                            Crypto decCrypto,
                            WSDocInfo wsDocInfo,
                            Vector returnResults,
                            WSSConfig wsc,
                            CallbackHandler cb)
            throws WSSecurityException {
        logger.log(JeusMessage_Webservices_SEC._6031_LEVEL, "WSS("+elem.getOwnerDocument().hashCode()+"): 'Timestamp' element found");
        Timestamp timestamp = new Timestamp(elem);
        // Multiplying by a long literal keeps the arithmetic in long, so a large setting cannot
        // overflow an int.
        long abbr = wsc.getAberration() * 1000L;
        long precision = wsc.getPrecision() * 1000L;

        // Runs before the result is added, so a rejected timestamp leaves returnResults unchanged.
        handleTimestamp(timestamp, abbr, precision);

        // 32: result action code for a timestamp
        returnResults.add(0, new WSSecurityEngineResult(32, timestamp));
        logger.log(JeusMessage_Webservices_SEC._6031_LEVEL, "WSS("+elem.getOwnerDocument().hashCode()+"): 'Timestamp' element processed successfully");
    }

    public void handleTimestamp(Timestamp timestamp,
                                        long abbr,
                                        long precision)
            throws WSSecurityException {
        // The clock is shifted forward by abbr below, which makes the Created check more lenient
        // and the expiry check stricter.
        long currentTime = System.currentTimeMillis();

        //check current time
        currentTime += abbr;
        long created = timestamp.getCreated().getTimeInMillis();
        // Precision is a tolerance for a Created time in the future: with precision 5000, Created
        // 4000 ms ahead of the shifted clock passes, while 6000 ms ahead gives 1000 > 0 and is
        // rejected.
        if ((created - precision) > currentTime) {
            WSSecurityException e;
            e =
                    new WSSecurityException(
                            "Current time can't be before Created time",
                            10);

            logger.log(JeusMessage_Webservices_SEC._6008_LEVEL, JeusMessage_Webservices_SEC._6008, e.getMessage());
            throw e;
        }

        // Check expire time
        Calendar exp = timestamp.getExpires();
        // Expires is optional; without it only the Created check applies. With it, Created must
        // not be after Expires, and the message expires once Expires plus precision falls behind
        // the shifted clock.
        if (exp != null) {
            //check expire time's validity
            if (created > exp.getTimeInMillis()) {
                WSSecurityException e;
                e =
                        new WSSecurityException(
                                "Expire time can't be before Created time",
                                10);
                logger.log(JeusMessage_Webservices_SEC._6008_LEVEL, JeusMessage_Webservices_SEC._6008, e.getMessage());
                throw e;
            }
            //check if message is expired
            if ((exp.getTimeInMillis() + precision) < currentTime) {
                WSSecurityException e;
                e = new WSSecurityException(
                        "Message expired",
                        10);
                logger.log(JeusMessage_Webservices_SEC._6008_LEVEL, JeusMessage_Webservices_SEC._6008, e.getMessage());
                throw e;
            }
        }
    }

}
