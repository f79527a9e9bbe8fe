/*
 * Decides whether a model type is a wrapped array: the model holds an array, but the compiled Java
 * code uses a non-array wrapper class with a setter that takes that array. Three entry points
 * cover a structure member, an operation return type and an operation parameter. Each one looks up
 * the real Java class through MethodFinder with the environment's class loader. The array cases
 * then go to isWrappedSOAPArrayPattern to check for the setter. Two more helpers give the matching
 * getter name and the only member of a one-member structure.
 */
package jeus.webservices.jaxrpc.processor.generator;

import com.sun.xml.rpc.processor.model.java.JavaArrayType;
import com.sun.xml.rpc.processor.model.java.JavaMethod;
import com.sun.xml.rpc.processor.model.java.JavaStructureMember;
import com.sun.xml.rpc.processor.model.java.JavaStructureType;
import com.sun.xml.rpc.processor.model.java.JavaType;
import com.sun.xml.rpc.processor.model.soap.SOAPArrayType;
import com.sun.xml.rpc.processor.model.soap.SOAPStructureMember;
import com.sun.xml.rpc.processor.model.soap.SOAPStructureType;
import com.sun.xml.rpc.processor.model.soap.SOAPType;
import com.sun.xml.rpc.processor.util.ProcessorEnvironment;
import com.sun.xml.rpc.processor.util.StringUtils;

/**
 * 이 클래스는 wrapped array pattern에 대한 validation을 수행한다.
 */
public class WrappedArrayInspector{
	/**
	 * 주어진 콤플렉스 타입과 멤버가 wrapped array pattern인지 검사한다.
	 */
	static boolean isWrappedArrayPattern(SOAPStructureType soapStructureType, JavaStructureMember javaStructureMember, ProcessorEnvironment env){
		boolean isWrappedArrayPattern = false;
		
		// The member's owner is cast to SOAPStructureMember. Only a SOAP array whose Java mapping
		// is a JavaArrayType is checked further; any other shape returns false.
		SOAPType soapArrayType =((SOAPStructureMember)javaStructureMember.getOwner()).getType();
		
		if (soapArrayType instanceof SOAPArrayType) {
			JavaType javaArrayType = soapArrayType.getJavaType();
			if (javaArrayType instanceof JavaArrayType) {
				// The wrapper is the real return type of the member's read method on the
				// structure's compiled class; isWrappedSOAPArrayPattern returns false if it is
				// null.
				Class<?> wrapperType = MethodFinder.getReadMethodReturnType(env.getClassLoader(), soapStructureType.getJavaType().getName(), javaStructureMember.getReadMethod());
					isWrappedArrayPattern = isWrappedSOAPArrayPattern(wrapperType, javaArrayType, env);
			}
		}
		return isWrappedArrayPattern;
	}

	static boolean isWrappedArrayReturnTypePattern(String remoteClassName, JavaMethod javaMethod, JavaType javaType, ProcessorEnvironment env){
		boolean isWrappedArrayPattern = false;
		
		// For an array model type, the compiled return type must be a wrapper class that has the
		// matching array setter.
		if (javaType instanceof JavaArrayType) {
			Class<?> wrapperType = MethodFinder.getOperationReturnType(env.getClassLoader(), remoteClassName, javaMethod.getName());
			if(wrapperType!=null)
				isWrappedArrayPattern = isWrappedSOAPArrayPattern(wrapperType, javaType, env);
		}else if (javaType instanceof JavaStructureType) {
			// For a structure model type the check is reversed: the pattern holds when the
			// compiled method really returns a Java array.
			Class<?> wrapperType =  MethodFinder.getOperationReturnType(env.getClassLoader(), remoteClassName, javaMethod.getName());
			if(wrapperType!=null)
				isWrappedArrayPattern = wrapperType.isArray();
		}
		return isWrappedArrayPattern;
	}
	
	static boolean isWrappedArrayParameterTypePattern(String remoteClassName, JavaMethod javaMethod, JavaStructureMember javaStructureMember, int pos, ProcessorEnvironment env){
		boolean isWrappedArrayPattern = false;
		
		SOAPType soapArrayType =((SOAPStructureMember)javaStructureMember.getOwner()).getType();
		if (soapArrayType instanceof SOAPArrayType) {
			JavaType javaArrayType = soapArrayType.getJavaType();
			if (javaArrayType instanceof JavaArrayType) {
				// pos picks the operation parameter whose compiled type is treated as the wrapper.
				Class<?> wrapperType = MethodFinder.getOperationParameterType(env.getClassLoader(), remoteClassName, javaMethod.getName(), pos);
				isWrappedArrayPattern = isWrappedSOAPArrayPattern(wrapperType, javaArrayType, env);
			}
		}
		return isWrappedArrayPattern;
	}

	static boolean isWrappedSOAPArrayPattern(Class<?> wrapperType, JavaType javaArrayType, ProcessorEnvironment env){
		boolean isWrappedArrayPattern = false;
		// Only a non-null class that is not an array can be a wrapper.
		if (wrapperType != null && !wrapperType.isArray()) {
			JavaType elementType = ((JavaArrayType)javaArrayType).getElementType();
			String wrapperFqName = elementType.getName();
			// The setter name comes from the simple name after the last dot, so an element type
			// com.example.Item gives setItem.
			String memberMethodName = "set"+StringUtils.capitalize(wrapperFqName.substring(wrapperFqName.lastIndexOf('.')+1));
				// "[Lcom.example.Item;" is the JVM class name of Item[], so the setter must take
				// exactly an array of the element type.
				if(MethodFinder.validateWriteMethod(env.getClassLoader(), wrapperType.getCanonicalName(), memberMethodName, "["+"L"+wrapperFqName+";"))
					isWrappedArrayPattern = true;
		}
		return isWrappedArrayPattern;
	}

	
	static String getReadMethod(JavaArrayType javaArrayType){
			String wrapperFqName = javaArrayType.getElementType().getName();
			// Uses the same naming as the setter in isWrappedSOAPArrayPattern: element type
			// com.example.Item gives getItem.
			String readMethodName = "get"+StringUtils.capitalize(wrapperFqName.substring(wrapperFqName.lastIndexOf('.')+1));
			return readMethodName;
	}

	static JavaStructureMember getWrappedArrayReturnTypeMember(JavaStructureType javaStructureType){
		// Only a structure with exactly one member qualifies; zero or several members give null.
		if (javaStructureType.getMembersList().size() == 1) {
			return (JavaStructureMember) javaStructureType.getMembersList().get(0);
		} 
		return null;
	}
}
