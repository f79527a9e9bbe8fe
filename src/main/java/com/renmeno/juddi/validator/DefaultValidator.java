package com.renmeno.juddi.validator;

import com.renmeno.juddi.datatype.CategoryBag;
import com.renmeno.juddi.datatype.IdentifierBag;
import com.renmeno.juddi.datatype.KeyedReference;
import com.renmeno.juddi.error.RegistryException;

public class DefaultValidator implements Validator
{
    public boolean validate(CategoryBag categoryBag) throws RegistryException
    {
        return true;
    }

    public boolean validate(IdentifierBag identifierBag) throws RegistryException
    {
        return true;
    }

    public boolean validate(KeyedReference keyedRef) throws RegistryException
    {
        return true;
    }
}
