/*
 * Assigns to or invokes members of an object looked up by name, ignoring case, and converts string
 * input to the target parameter or field type through IFuncMath. For boolean, "TRUE" or "Y" in any
 * case means true; int, long and double use the lenient IFuncMath parsers, so bad text becomes 0;
 * all other types receive the value unchanged. The two setters are static, while the three
 * invokers need an instance. Reflection exceptions are caught and printed, never rethrown, so a
 * failed call shows up only as no change or a null result.
 */
package com.syvabex.common.func;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

public class IFuncReflect {
	
	public static void setValue(Object obj, String fieldName, String value){
		if(obj == null){return;}
		Class<? extends Object> cls = obj.getClass();
		// getDeclaredFields covers only fields of the runtime class itself, not inherited ones;
		// the first name that matches ignoring case wins.
		Field[] fld = cls.getDeclaredFields();
		Field sel = null;
		//fieldName세팅:모두대문자처리
		for(int i=0; i < fld.length; i++){
			if(fld[i].getName().toUpperCase().equals(fieldName.toUpperCase())){
				sel = fld[i];
				break;
			}
		}
		//fieldValue세팅:각기자료형별로처리
		if(sel != null){
			sel.setAccessible(true);
			try {
				// Primitive field types print as their bare names, so wrapper types such as
				// Integer fall through to the final branch.
				if(sel.getGenericType().toString().equals("boolean")){
					if(value.toUpperCase().equals("TRUE") || value.toUpperCase().equals("Y"))
						sel.setBoolean(obj, true);
					else
						sel.setBoolean(obj, false);
				}else if(sel.getGenericType().toString().equals("int")){
					sel.setInt(obj, IFuncMath.cInt(value));
				}else if(sel.getGenericType().toString().equals("long")){
					sel.setLong(obj, IFuncMath.cLng(value));
				}else if(sel.getGenericType().toString().equals("double")){
					sel.setDouble(obj, IFuncMath.cDbl(value));
				}else{
					// Other field types are assigned the raw String, and a type mismatch throws,
					// is printed and leaves the field unchanged.
					sel.set(obj, value);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void setMethodValue(Object obj, String fieldName, String value){
		if(obj == null){return;}
		Class<? extends Object> cls = obj.getClass();
		// getMethods lists public methods, inherited ones included, in no guaranteed order, so
		// with overloaded setters the one picked may vary.
		Method[] method = cls.getMethods();
		Method methodSet = null;
		for(int i=0; i < method.length; i++){
			if(method[i].getName().toUpperCase().equals("SET"+fieldName.toUpperCase())){
				methodSet = method[i];
				break;
			}
		}
		if(methodSet != null){
			try {
				Type[] type =  methodSet.getGenericParameterTypes();
				// A matched setter that does not take exactly one parameter is silently skipped.
				if(type.length == 1){
					if(type[0].toString().equals("boolean")){
						if(value.toUpperCase().equals("TRUE") || value.toUpperCase().equals("Y"))
							methodSet.invoke(obj, true);
						else
							methodSet.invoke(obj, false);
					}else if(type[0].toString().equals("int")){
						methodSet.invoke(obj, IFuncMath.cInt(value));
					}else if(type[0].toString().equals("long")){
						methodSet.invoke(obj, IFuncMath.cLng(value));
					}else if(type[0].toString().equals("double")){
						methodSet.invoke(obj, IFuncMath.cDbl(value));
					}else{
						methodSet.invoke(obj, value);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Only zero-argument "get" methods are called, so boolean "is" getters are not found; if the
	 * first name match takes parameters, the result is null.
	 */
	public Object getMethod(Object obj, String fieldName){
		if(obj == null){return null;}
		Object retObj = null;
		Class<? extends Object> cls = obj.getClass();
		Method[] method = cls.getMethods();
		Method methodGet = null;
		for(int i=0; i < method.length; i++){
			if(method[i].getName().toUpperCase().equals("GET"+fieldName.toUpperCase())){
				methodGet = method[i];
				break;
			}
		}
		if(methodGet != null){
			try {
				Type[] type =  methodGet.getGenericParameterTypes();
				if(type.length == 0){
					retObj = methodGet.invoke(obj);
				}else{
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return retObj;
	}

	/**
	 * Picks the first public method with that name and exactly one parameter, then converts param
	 * by the same type rules as the setters.
	 */
	public Object getMethodOneParam(Object obj, String methodName, String param){
		if(obj == null){return null;}
		Object retObj = null;
		Class<? extends Object> cls = obj.getClass();
		Method[] method = cls.getMethods();
		Method methodGet = null;
		for(int i=0; i < method.length; i++){
			if(method[i].getName().toUpperCase().equals(methodName.toUpperCase())){
				Type[] type = method[i].getGenericParameterTypes();
				if(type.length == 1){
					methodGet = method[i];
					break;
				}
			}
		}
		if(methodGet != null){
			try {
				Object argObj = null;
				Type[] type =  methodGet.getGenericParameterTypes();
				for(int i=0; i < type.length; i++){
					if(type[i].toString().equals("boolean")){
						if(param.toUpperCase().equals("TRUE") || param.toUpperCase().equals("Y"))
							argObj = true;
						else
							argObj = false;
					}else if(type[i].toString().equals("int")){
						argObj = IFuncMath.cInt(param);
					}else if(type[i].toString().equals("long")){
						argObj = IFuncMath.cLng(param);
					}else if(type[i].toString().equals("double")){
						argObj = IFuncMath.cDbl(param);
					}else{
						argObj = param;
					}
				}
				retObj = methodGet.invoke(obj, argObj);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return retObj;
	}

	//이름이 같고 파라미터개수가 param개수이하인 첫번째 메소드를 호출
	public Object getMethodMultiParam(Object obj, String methodName, Object[] param){
		if(obj == null){return null;}
		Object retObj = null;
		Class<? extends Object> cls = obj.getClass();
		Method[] method = cls.getMethods();
		Method methodGet = null;
		for(int i=0; i < method.length; i++){
			if(method[i].getName().toUpperCase().equals(methodName.toUpperCase())){
				Type[] type = method[i].getGenericParameterTypes();
				// A null param array matches only zero-parameter methods.
				if(param == null && type.length == 0){
					methodGet = method[i];
					break;
				}else if(param != null && type.length <= param.length){
					methodGet = method[i];
					break;
				}
			}
		}
		if(methodGet != null){
			try {
				Object[] argObj = null;
				Type[] type =  methodGet.getGenericParameterTypes();
				// Only the first type.length entries of param are used, so {"1","Y","x"} passed to
				// foo(int, boolean) becomes {1, true}; with no parameters argObj stays null, which
				// Method.invoke treats as no arguments.
				if(type.length > 0){
					argObj = new Object[type.length];
				}
				for(int i=0; i < type.length; i++){
					if(type[i].toString().equals("boolean")){
						String tmp = param[i].toString();
						if(tmp.toUpperCase().equals("TRUE") || tmp.toUpperCase().equals("Y"))
							argObj[i] = true;
						else
							argObj[i] = false;
					}else if(type[i].toString().equals("int")){
						argObj[i] = IFuncMath.cInt(param[i]);
					}else if(type[i].toString().equals("long")){
						argObj[i] = IFuncMath.cLng(param[i]);
					}else if(type[i].toString().equals("double")){
						argObj[i] = IFuncMath.cDbl(param[i]);
					}else{
						argObj[i] = param[i];
					}
				}
				retObj = methodGet.invoke(obj, argObj);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return retObj;
	}
	
}//End Class
