package game;

public class Address {
  String host;
  int port;
  /**
   * Host and Port constructor
   * @param host_ Hostname or IP address
   * @param port_ Port number
   */
  Address(String host_,int port_){
    host = host_; port = port_;
  }
  /**
   * stored address constructor
   * @param data byte array that is returned by "toBytes" method.
   * @throws RuntimeException if illegal byte array is passed.
   */
  Address(byte[] data) throws Exception{
    String dat = new String(data);
    host = dat.substring(0, dat.lastIndexOf(':'));
    port = Integer.parseInt(dat.substring(dat.lastIndexOf(':')+1));
  }
  /**
   * Serialize this address for store
   * @return byte array
   */
  byte[] toBytes(){
    return (host+":"+port).getBytes();
  }
}
