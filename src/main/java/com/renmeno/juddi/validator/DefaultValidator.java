/*
 * Accepts every category bag, identifier bag and keyed reference, null included: each validate
 * method returns true without reading its argument and never throws, so no value is ever rejected.
 */
package com.renmeno.juddi.validator;

import org.apache.juddi.datatype.CategoryBag;
import org.apache.juddi.datatype.IdentifierBag;
import org.apache.juddi.datatype.KeyedReference;
import org.apache.juddi.error.RegistryException;
import org.apache.juddi.validator.Validator;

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
