package game;

public class Address {
  String name;
  int time;
  /**
   * Name and time constructor
   * @param name_ Player name
   * @param time_ Time in seconds
   */
  Address(String name_,int time_){
    name = name_; time = time_;
  }
  /**
   * stored address constructor
   * @param data byte array that is returned by "toBytes" method.
   * @throws RuntimeException if illegal byte array is passed.
   */
  Address(byte[] data) throws Exception{
    String dat = new String(data);
    name = dat.substring(0, dat.lastIndexOf(':'));
    time = Integer.parseInt(dat.substring(dat.lastIndexOf(':')+1));
  }
  /**
   * Serialize this address for store
   * @return byte array
   */
  byte[] toBytes(){
    return (name+":"+time).getBytes();
  }
}
