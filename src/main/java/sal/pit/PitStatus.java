/*
 * Pairs a status code with a message; the constructor keeps codes 0, 1 and 2 as given and stores 1
 * for any other value.
 */
package sal.pit;

public class PitStatus
{
  private String msg;
  private int    condition;
 
  public PitStatus(int condition, String msg)
  {
    if ( condition == 0 ) {
      this.condition = condition;
    } else if ( condition == 2 ) {
      this.condition = condition;
    } else if ( condition == 1 ) {
      this.condition = condition;
    } else {
      this.condition = 1;
    }
    this.msg = msg;    
  }
  
  public int getCode() { return(condition); }
  public String getMsg() { return( msg );   }
}
