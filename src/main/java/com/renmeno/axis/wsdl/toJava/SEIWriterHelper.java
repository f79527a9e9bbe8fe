/*
 * Builds Java method signature strings for generated service interfaces, and parses parameter
 * names back out of such strings. Begin signatures add a callback and a state parameter, and end
 * signatures take the async result. Convenience variants replace any type found in the emitter's
 * array wrapper map. getUniqueParamName keeps the added parameter names from clashing with the
 * operation's own names, and optional StringHolders return the chosen names so callers can use
 * them in generated bodies. All methods are static and share no state.
 */
package com.renmeno.axis.wsdl.toJava;

import com.renmeno.axis.wsdl.symbolTable.Parameters;

import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.rpc.holders.StringHolder;

/**
 * this class provides generating SEI related utility method,
 * such as asynchronized method/type generations.
 *
 */

public class SEIWriterHelper {

  /**
   * Fully qualified names are written verbatim into generated code, so they must name types
   * visible to the generated client.
   */
  public static final String ASYNC_RESULT_INTF_NAME = "com.renmeno.axis.client.async.IAsyncResult";

  public static final String ASYNC_CALLBACK_INTF_NAME = "com.renmeno.axis.client.async.IAsyncCallback";

  public static String getAsyncResultInterfaceName() {
    return ASYNC_RESULT_INTF_NAME;
  }

  public static String getAsyncCallbackInterfaceName() {
    return ASYNC_CALLBACK_INTF_NAME;
  }

  /**
   * Only the first character changes, for example "echo" becomes "Echo"; an empty string or null
   * comes back unchanged.
   */
  public static String makeFirstCharToUpper(String str) {
    if (str != null) {
      if (str.length() >= 1) {
        return str.substring(0, 1).toUpperCase() + str.substring(1);
      }
      else
        return str;
    } else
      return null;
  }

  /**
   * For sigMethodName "echo" and sigParams "int a", this yields "public
   * com.renmeno.axis.client.async.IAsyncResult beginEcho(int a,
   * com.renmeno.axis.client.async.IAsyncCallback _asyncCallback, java.lang.Object _state) throws
   * java.rmi.RemoteException". Either holder may be null.
   */
  public static String makeAsyncBeginMethodSignature(Parameters parms, StringHolder callBackNameHolder, StringHolder stateNameHolder) {

    String methodName = makeFirstCharToUpper(parms.sigMethodName);
    String params = "";
    // The separator is added only after existing parameters, so a no-argument operation gets just
    // the callback and state without a leading comma.
    if (parms.sigParams != null && parms.sigParams.length() > 0) {
      params += parms.sigParams + ", ";
    }
    String callBackName = "_asyncCallback";
    callBackName = getUniqueParamName(parms, callBackName);
    if (callBackNameHolder != null) {
      callBackNameHolder.value = callBackName;
    }
    params += getAsyncCallbackInterfaceName() + " " + callBackName;

    String stateName = "_state";
    stateName = getUniqueParamName(parms, stateName);
    if (stateNameHolder != null) {
      stateNameHolder.value = stateName;
    }
    params += ", java.lang.Object " + stateName;

    String signature = "public " + getAsyncResultInterfaceName() + " begin" + methodName + "(" + params + ") throws java.rmi.RemoteException";
    return signature;
  }

  public static String getFirstMatchedParamName(String signature, String paramType) {
    return getMatchedParamName(true, signature, paramType);
  }

  public static String getLastMatchedParamName(String signature, String paramType) {
    return getMatchedParamName(false, signature, paramType);
  }

  /**
   * The name is the text between the end of the matched type and the nearer of the next comma or
   * closing parenthesis. For "f(int a, java.lang.Object _state)" with type "java.lang.Object",
   * this gives "_state". The match is plain substring search, and null comes back when the type is
   * absent or nothing delimits the name.
   */
  public static String getMatchedParamName(boolean isFirst, String signature, String paramType) {
    if (signature == null) {
      throw new IllegalArgumentException("'signature' should not be null.");
    }
    if (paramType == null) {
      throw new IllegalArgumentException("'paramType' should not be null.");
    }
    int paramLen = paramType.length();

    int idx1 = -1;
    if (isFirst) {
      idx1 = signature.indexOf(paramType);
    } else {
      idx1 = signature.lastIndexOf(paramType);
    }
    if (idx1 < 0) {
      return null;
    }

    int idx2 = signature.indexOf(",", idx1);
    int idxParen = signature.indexOf(")", idx1);
    // The parenthesis is used when it comes before the next comma or when no comma follows, which
    // is the case for the last parameter.
    if (idx2 < 0 || (idxParen >= 0 && idxParen < idx2)) {
      idx2 = idxParen;
      if (idx2 < 0) {
        return null;
      }
    }

    String paramName = signature.substring(idx1 + paramLen, idx2);
    return paramName.trim();
  }

  public static String getAsyncCallBackParamName(String signature) {
    return getFirstMatchedParamName(signature, getAsyncCallbackInterfaceName());
  }

  public static String getAsyncResulParamtName(String signature) {
    return getFirstMatchedParamName(signature, getAsyncResultInterfaceName());
  }

  /**
   * Picks the last Object-typed parameter because begin signatures append the state parameter at
   * the very end.
   */
  public static String getAsyncStateParamName(String signature) {
    return getLastMatchedParamName(signature, "java.lang.Object");
  }

  /**
   * Splitting on spaces and commas leaves alternating type and name tokens, so every even-numbered
   * token is kept as a name. For "(int a, java.lang.String b)", this returns "a,b", and empty
   * parentheses give "".
   */
  public static String getParameterNamesFromSignature(String signature) {
    int idx1 = signature.indexOf("(");
    int idx2 = signature.indexOf(")");

    if (idx1 < 0 || idx2 < 0) {
      throw new IllegalArgumentException("invalid signature '" + signature + "'");
    }

    String params = signature.substring(idx1 + 1, idx2);
    StringTokenizer tokens = new StringTokenizer(params, " ,");
    String retParams = "";
    int i = 1;
    while (tokens.hasMoreElements()) {
      String token = (String) tokens.nextToken();
      if ((i % 2) == 0)
        retParams += token + ",";
      i++;
    }

    // Drops the trailing comma added after the last name.
    int idx3 = retParams.lastIndexOf(",");
    if (idx3 < 0) {
      return retParams;
    }
    return retParams.substring(0, idx3);
  }

  /**
   * Each name equal to the current candidate prepends one underscore, and the scan starts again with
   * the lengthened name, so names {"_state", "__state"} turn "_state" into "___state".
   */
  public static String getUniqueParamName(Parameters parms, String paramName) {
    Vector names = parms.sigParamNames;
    for (int i = 0; i < names.size(); i++) {
      String name = (String) names.get(i);
      if (name.equals(paramName)) {
        paramName = "_" + paramName;
        i = -1;
      }
    }
    return paramName;
  }

  public static String makeAsyncEndMethodSignature(Parameters parms, StringHolder resultNameHolder) {
    String methodName = makeFirstCharToUpper(parms.sigMethodName);
    return makeAsyncEndMethodSignature(parms.sigReturnType, "end" + methodName, parms, resultNameHolder);
  }

  /**
   * Holder parameters come first and the async result comes last, for example "public int
   * endEcho(com.renmeno.axis.client.async.IAsyncResult _ar) throws ...". Any declared faults are
   * appended after the fixed exception list.
   */
  public static String makeAsyncEndMethodSignature(String retType, String methodName, Parameters parms, StringHolder resultNameHolder) {
    String holderParams = "";
    if (parms.sigHolderParams != null && parms.sigHolderParams.length() > 0)
      holderParams = parms.sigHolderParams + ", ";

    String resultName = "_ar";
    resultName = getUniqueParamName(parms, resultName);
    if (resultNameHolder != null) {
      resultNameHolder.value = resultName;
    }

    String signature = "public " + retType + " " + methodName + "(" + holderParams + getAsyncResultInterfaceName() + " " + resultName + ") " + "throws java.rmi.RemoteException, java.lang.InterruptedException, java.lang.reflect.InvocationTargetException";
    if (parms.sigException != null && parms.sigException.length() > 0) {
      signature += ", " + parms.sigException;
    }
    return signature;
  }

  /**
   * Returns the mapped type if one exists, or else the input itself, so callers detect a mapping
   * by comparing the result with the argument.
   */
  public static String getConvenienceType(Emitter emitter, String type) {
    HashMap arrayWrapperMap = emitter.getArrayWrapperMap();
    String wrappedArray = (String) arrayWrapperMap.get(type);
    if (wrappedArray != null) {
      return wrappedArray;
    }
    return type;
  }

  /**
   * Uses the same lookup as getConvenienceType and reports only whether a mapping exists.
   */
  public static boolean hasConvenienceType(Emitter emitter, String type) {
    HashMap arrayWrapperMap = emitter.getArrayWrapperMap();
    String wrappedArray = (String) arrayWrapperMap.get(type);
    if (wrappedArray != null) {
      return true;
    }

    return false;
  }

  /**
   * Returns null when neither the return type nor any parameter type is mapped. Otherwise it
   * returns three entries: the synchronous signature, a begin signature (only when a parameter
   * type changed) and an end signature (only when the return type changed). Entries that don't
   * apply are null.
   */
  public static String[] makeConvenienceMethodSignatures(Emitter emitter, Parameters parms) {

    boolean isConvenient = false;
    boolean isDifferentReturnType = false;
    String retType = getConvenienceType(emitter, parms.sigReturnType);
    if (!retType.equals(parms.sigReturnType)) {
      isConvenient = true;
      isDifferentReturnType = true;
    }

    Vector paramTypes = parms.sigParamTypes;

    boolean overrided = false;
    String parameters = "";
    for (int i = 0; i < paramTypes.size(); i++) {
      String paramType = (String) paramTypes.get(i);
      String cvType = getConvenienceType(emitter, paramType);
      if (!paramType.equals(cvType)) {
        parameters += cvType; // -- !!PENDING what if cvType is row array type like a byte[]? "String a" not "String[] for byte[] a"
        overrided = true;
        isConvenient = true;
      } else {
        parameters += paramType;
      }
      // Assumes sigParamNames is parallel to sigParamTypes, index for index.
      parameters += " " + (String) parms.sigParamNames.get(i);

      if (i >= 0 && i < paramTypes.size() - 1) {
        parameters += ",";
      }
    }

    if (!isConvenient) {
      return null;
    }

    String methodName = makeFirstCharToUpper(parms.sigMethodName);
    // A changed parameter list lets the method keep its original name as an overload. A change in
    // the return type alone needs a new "convenience" name, because Java cannot overload on return
    // type.
    if (overrided) {
      methodName = parms.sigMethodName;
    } else {
      methodName = "convenience" + makeFirstCharToUpper(parms.sigMethodName);
    }

    String exception = "java.rmi.RemoteException";
    if (parms.sigException != null && parms.sigException.length() > 0) {
      exception += ", " + parms.sigException;
    }

    String cvSig = "public " + retType + " " + methodName + "(" + parameters + ") throws " + exception;

    String cvAsyncBeginSig = null;
    String cvAsyncEndSig = null;

    if (overrided) {
      // -- overrided, new 'convenience' async begin method should be generated
      String asyncBeginParams = parameters;
      if (parameters.length() > 0) {
        asyncBeginParams += ", ";
      }
      asyncBeginParams += getAsyncCallbackInterfaceName() + " _asyncCallback" + ", " + "java.lang.Object _state";
      cvAsyncBeginSig = "public " + getAsyncResultInterfaceName() + " begin" + makeFirstCharToUpper(methodName) + "(" + asyncBeginParams + ") throws java.rmi.RemoteException";

    }

    if (isDifferentReturnType) { // -- if return type is different, new 'convenience' async end method should be generated
      // methodName is either the original name or the "convenience"-prefixed one at this point. So
      // "echo" becomes "endConvenienceEcho" when a parameter changed, and
      // "endConvenienceConvenienceEcho" when only the return type did.
      methodName = "endConvenience" + makeFirstCharToUpper(methodName);
      cvAsyncEndSig = makeAsyncEndMethodSignature(retType, methodName, parms, null);
    }
    String[] ret = new String[3];
    ret[0] = cvSig;
    ret[1] = cvAsyncBeginSig; // -- !!PENDING how to know/make sure '_' should be prepended to the parameter names?
    ret[2] = cvAsyncEndSig;
    return ret;
  }

}
