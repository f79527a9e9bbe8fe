package jeus.xml.binding;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;

/**
 * Reads bound descriptors whose children come as one mixed list of elements.
 */
public class BindingHelper {
    /** The values of the elements in the list that are of the given type, in list order. */
    public static <T> List<T> getSubList(List<? extends JAXBElement<?>> elements, Class<T> type) {
        List<T> values = new ArrayList<T>();
        for (JAXBElement<?> element : elements) {
            if (type.isInstance(element.getValue())) {
                values.add(type.cast(element.getValue()));
            }
        }
        return values;
    }
}
