package unnamed;

import javax.microedition.rms.RecordStore;

/**
 * <p>
 * RecordStoreUtil provides access to Record Store methods.
 * </p>
 * <p>
 * Exceptions are caught and stack traces printed to console.
 * </p>
 */
public class RecordStoreUtil {

   /**
    * Opens a rstore with the specified name.
    * 
    * @param name
    *           Name of the rstore.
    * @param create
    *           Allows creation of the record store if one does not exist.
    * @return A RecordStore if it exists or was created, null if it could not
    *         be opened.
    */
   public static RecordStore open(String name, boolean create) {
      // Every method here catches Throwable, so callers see null, -1 or 0 instead of an exception.
      RecordStore rstore = null;

      try {
         // opens the rstore, and creates one if allowed and it does not exist
         rstore = RecordStore.openRecordStore(name, create);
      } catch (Throwable t) {
         t.printStackTrace();
      }

      return rstore;
   }

   /**
    * <p>
    * Closes a rstore.
    * </p>
    * <p>
    * Exceptions are caught and stack traces printed to console.
    * </p>
    */
   public static void close(RecordStore rstore) {

      try {
         // A null rstore throws inside the try and is only logged.
         rstore.closeRecordStore();
      } catch (Throwable t) {
         t.printStackTrace();
      }
   }

   /**
    * <p>
    * Reads the record with the specified ID from a RecordStore.
    * </p>
    * <p>
    * Exceptions are caught and stack traces printed to console.
    * </p>
    * 
    * @return The record data, null if it could not be read.
    */
   public static byte[] readRecord(RecordStore rstore, int recordId) {
      byte[] data = null;
      
      try {
         data = rstore.getRecord(recordId);
      } catch (Throwable t) {
         t.printStackTrace();
      }

      return data;
   }

   /**
    * <p>
    * Writes data to the RecordStore.
    * </p>
    * <p>
    * Exceptions are caught and stack traces printed to console.
    * </p>
    * 
    * @param data
    *           A byte array being written to the RecordStore.
    * @param recordId
    *           RecordID to overwrite.
    * @return RecordID of the overwritten record, -1 on failure.
    */
   public static int writeRecord(RecordStore rstore, int recordId, byte[] data, int offset, int numBytes) {

      try {
         // setRecord only overwrites an existing id; an unknown id fails and gives -1.
         rstore.setRecord(recordId, data, offset, numBytes);
         return recordId;
      } catch (Throwable t) {
         t.printStackTrace();
      }

      return -1;
   }
   
   /**
    * <p>
    * Writes data to the RecordStore.
    * </p>
    * <p>
    * Exceptions are caught and stack traces printed to console.
    * </p>
    * 
    * @param data
    *           A byte array being written to the RecordStore.
    * @param recordId
    *           RecordID to overwrite.
    * @return RecordID of the overwritten record, -1 on failure.
    */
   public static int writeRecord(RecordStore rstore, int recordId, byte[] data) {
      // data must not be null; data.length is read outside the try and would throw.
      return writeRecord(rstore, recordId, data, 0, data.length);
   }

   /**
    * <p>
    * Adds the byte array as a new record in the RecordStore.
    * </p>
    * <p>
    * Exceptions are caught and stack traces printed to console.
    * </p>
    * 
    * @param state
    *           Data for the new record.
    * @return RecordId of the record added, -1 if nothing was added.
    */
   public static int addRecord(RecordStore rstore, byte[] state, int offset, int numBytes) {
      int recordId = -1;

      try {
         // A full store or a closed one is caught here and gives -1.
         recordId = rstore.addRecord(state, offset, numBytes);
      } catch (Throwable t) {
         t.printStackTrace();
         recordId = -1;
      }

      return recordId;
   }
   
   /**
    * <p>
    * Adds the byte array as a new record in the RecordStore.
    * </p>
    * <p>
    * Exceptions are caught and stack traces printed to console.
    * </p>
    * 
    * @param state
    *           Data for the new record.
    * @return RecordId of the record added, -1 if nothing was added.
    */
   public static int addRecord(RecordStore rstore, byte[] state) {
      // state must not be null, for the same reason as in writeRecord.
      return addRecord(rstore, state, 0, state.length);
   }

   /**
    * <p>
    * Returns the number of records in the RecordStore.
    * </p>
    * <p>
    * Exceptions are caught and stack traces printed to console.
    * </p>
    * 
    * @return the number of records, 0 if it could not be read.
    */
   public static int count(RecordStore rstore) {
      try {
         // return number of records
         return rstore.getNumRecords();
      } catch (Throwable t) {
         t.printStackTrace();
      }

      // 0 is returned on failure too, so it cannot tell an empty store from an unreadable one.
      return 0;
   }

   /**
    * <p>
    * Deletes the RecordStore with the specified name.
    * </p>
    * <p>
    * Exceptions are caught and stack traces printed to console.
    * </p>
    * @param name Name of rstore to delete.
    */
   public static void delete(String name) {
      try {
         RecordStore.deleteRecordStore(name);
      } catch (Throwable t) {
         t.printStackTrace();
      }
   }
}
