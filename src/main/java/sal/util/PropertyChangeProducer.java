package sal.util;

import java.beans.PropertyChangeListener;

/**
 *
 * A PropertyChangeProducer has no state associated with it.  
 * It exists only to produce PropertyChangeEvents.
 *
 * @see java.beans.PropertyChangeSupport
 */
public interface PropertyChangeProducer {
   /**
    * Listeners registered here receive the PropertyChangeEvents this producer fires.
    */
   public void addPropertyChangeListener(PropertyChangeListener listener);
   public void removePropertyChangeListener(PropertyChangeListener listener);
}
