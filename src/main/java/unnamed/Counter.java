/*
 * Tracks a count against a limit, reached once count is at least limit.
 */
package unnamed;

class Counter {
  int count;
  int limit;
  
  public boolean isReached() {
    if (count >= limit) {
      return true;
    }
    
    return false;
  }
  
  public void setCount(int count) {
    this.count = count;
  }
}
