/*
 * Handles a save_tModel request in two passes inside one datastore transaction: the first pass
 * checks each tModel's key against the publisher's ownership and key-generator rules and fills in
 * category references, and the second pass replaces or keys each tModel and stores it. Because any
 * check throws before the second pass starts, a batch is saved whole or not at all. Each failure
 * inside the transaction rolls back, and the finally block releases the datastore. The generic
 * string picks the version-specific checks, key prefix and response shape, and a sysAdmin instance
 * skips authentication and all key checks.
 */
package jeus.uddi.judy.function;

import org.apache.juddi.datastore.DataStore;
import org.apache.juddi.datastore.DataStoreFactory;
import org.apache.juddi.datatype.CategoryBag;
import org.apache.juddi.datatype.KeyedReference;
import org.apache.juddi.datatype.RegistryObject;
import org.apache.juddi.datatype.publisher.Publisher;
import org.apache.juddi.datatype.request.AuthInfo;
import org.apache.juddi.datatype.request.SaveTModel;
import org.apache.juddi.datatype.response.TModelDetail;
import org.apache.juddi.datatype.tmodel.TModel;
import org.apache.juddi.error.InvalidKeyPassedException;
import org.apache.juddi.error.RegistryException;
import org.apache.juddi.error.UnsupportedException;
import org.apache.juddi.error.UserMismatchException;
import org.apache.juddi.function.AbstractFunction;
import com.renmeno.juddi.registry.RegistryEngine;
import org.apache.juddi.util.Config;
import org.apache.juddi.uuidgen.UUIDGen;
import org.apache.juddi.uuidgen.UUIDGenFactory;

import java.util.Vector;

import jeus.uddi.judy.error.KeyUnavailableException;
import jeus.uddi.judy.util.UDDIKeys;
import jeus.uddi.judy.util.UDDIUtil;
import jeus.util.logging.JeusLogger;
import jeus.util.message.JeusMessage_UDDI;

public class SaveTModelFunction extends AbstractFunction {
	private static final JeusLogger		logger	= (JeusLogger) JeusLogger
														.getLogger("jeus.uddi.function");

	/**
	 * Fixed at construction; when true, execute uses a built-in admin publisher and skips the
	 * whole first-pass body (key checks, category defaulting, language check) as well as deletion
	 * and key generation in the second pass.
	 */
	private final boolean sysAdmin;

	public SaveTModelFunction(RegistryEngine registry) {
		// Client-facing form: the publisher always comes from the request's auth info.
		this(registry, false);
	}

	/**
	 * With sysAdmin, saves as the registry administrator, whatever the auth info: for the
	 * registry's own tModels, never for a client's request.
	 */
	public SaveTModelFunction(RegistryEngine registry, boolean sysAdmin) {
		super(registry);
		this.sysAdmin = sysAdmin;
	}

	@Override
	public RegistryObject execute(RegistryObject regObject)
			throws RegistryException {
		// A request of any other type fails here with ClassCastException, before any transaction
		// begins.
		SaveTModel req = (SaveTModel) regObject;

		String generic = req.getGeneric();
		AuthInfo authInfo = req.getAuthInfo();
		Vector tModelVector = req.getTModelVector();
		Vector uploadRegVector = req.getUploadRegisterVector();
		UUIDGen uuidgen = UUIDGenFactory.getUUIDGen();

		boolean isUDDISysAdmin = sysAdmin;

		// check param
		if (uploadRegVector != null && uploadRegVector.size() > 0) {
			// Thrown before the datastore is obtained, so there is nothing to roll back or
			// release.
			throw new UnsupportedException(
					"Saving TModels via UploadRegistry is not supported.");
		}

		DataStore dataStore = DataStoreFactory.getDataStore();

		try {
			// Every read, delete and save below runs in this transaction, which is why a rejected
			// tModel late in the list also discards changes to none before it.
			dataStore.beginTrans();

			Publisher publisher = null;
			// get publisher and check AuthToken
			if (isUDDISysAdmin) {
				publisher = new Publisher("admin", "Administrator", true);
			} else {
				publisher = getPublisher(authInfo, dataStore);
			}
			String publisherID = publisher.getPublisherID();
			String authorizedName = publisher.getName();

			// 2.0
			// Cannot assign (save) keys in the domain of another publisher
			// 3.0
			// If an key outside of recognized key domains is passed,
			// the error result code E_invalidKeyPassed will be returned.
			for (int i = 0; i < tModelVector.size(); i++) {
				// First pass: validation only. Nothing is written, so one bad key anywhere in the
				// list stops the whole request.
				TModel tModel = (TModel) tModelVector.elementAt(i);
				String tModelKey = tModel.getTModelKey();

				// SysAdmin always override if user has same tModels
				if (!isUDDISysAdmin) {
					// check key domain
					if (!UDDIKeys.hasDomainKey(tModelKey)) {
						// Example: a 3.0 request carrying the non-domain key "uuid:1234" fails
						// here, while the same key under 2.0 goes on to the existence check.
						if ("3.0".equals(generic) && tModelKey != null
								&& tModelKey.length() > 0
								&& !tModelKey.startsWith("uddi:")) {
							throw new InvalidKeyPassedException(
									"save_tModel: tModelKey=" + tModelKey);
						}

						// A null or empty key marks a new tModel, which is keyed in the second
						// pass, so only supplied keys must already exist.
						if (tModelKey != null && tModelKey.length() > 0
								&& !dataStore.isValidTModelKey(tModelKey)) {
							throw new InvalidKeyPassedException(
									"save_tModel: tModelKey: " + tModelKey);
						}

						// A supplied key must belong to the caller, since the second pass deletes
						// and replaces it.
						if (tModelKey != null && tModelKey.length() > 0
								&& !dataStore.isTModelPublisher(tModelKey,
										publisherID)) {
							throw new UserMismatchException(
									"save_tModel: userID=" + publisherID
											+ ", tModelKey: " + tModelKey);
						}
					} else {
						// A key-generator key must carry the required category and must be either
						// new or already the caller's; otherwise it is unavailable.
						if (UDDIKeys.isKeyGeneratorKey(tModelKey)) {
							if (!UDDIKeys.isValidKeyGeneratorTModel(tModel)) {
								StringBuffer msg = new StringBuffer();
								msg.append("save_tModel: The tModelKey:'"
										+ tModelKey + "' ");
								msg
										.append("MUST be categorized with the keyGenerator value from ");
								msg
										.append("the uddi:uddi.org:categorization:types category system.");
								throw new InvalidKeyPassedException(msg
										.toString());
							}

							if (dataStore.isValidTModelKey(tModelKey)
									&& !dataStore.isTModelPublisher(tModelKey,
											publisherID)) {
								throw new KeyUnavailableException(
										"save_tModel: tModelKey: " + tModelKey);
							}
						} else {
							// A key derived from a generator needs that generator stored (else
							// invalid key), owned by the caller (else key unavailable), and, if
							// the key itself already exists, the key owned by the caller too (else
							// user mismatch).
							String keyGeneratorKey = UDDIKeys
									.getKeyGeneratorKey(tModelKey);

							if (logger
									.isLoggable(JeusMessage_UDDI._0001_LEVEL)) {
								logger.log(JeusMessage_UDDI._0001_LEVEL,
										JeusMessage_UDDI._0001, getClass()
												.getName()
												+ ": keyGeneratorKey="
												+ keyGeneratorKey);
							}

							if (!dataStore.isValidTModelKey(keyGeneratorKey)) {
								throw new InvalidKeyPassedException(
										"save_tModel: tModelKey: " + tModelKey
												+ " (keyGeneratorKey is not exist)");
							}

							if (!dataStore.isTModelPublisher(keyGeneratorKey,
									publisherID)) {
								throw new KeyUnavailableException(
										"save_tModel: tModelKey: " + tModelKey
												+ " (keyGeneratorKey="
												+ keyGeneratorKey + ")");
							}

							if (dataStore.isValidTModelKey(tModelKey)
									&& !dataStore.isTModelPublisher(tModelKey,
											publisherID)) {
								throw new UserMismatchException(
										"save_tModel: userID=" + publisherID
												+ ", tModelKey: " + tModelKey);
							}
						}
					}

					// default keyed references without a tModelKey to general_keywords
					CategoryBag categoryBag = tModel.getCategoryBag();
					// The references are changed in place on the request's objects, so both the
					// stored and the returned tModels carry the filled-in key.
					if (categoryBag != null) {
						Vector keyedRefVector = categoryBag
								.getKeyedReferenceVector();
						if (keyedRefVector != null) {
							int vectorSize = keyedRefVector.size();
							if (vectorSize > 0) {
								for (int j = 0; j < vectorSize; j++) {
									KeyedReference keyedRef = (KeyedReference) keyedRefVector
											.elementAt(j);
									String key = keyedRef.getTModelKey();

									// A key of only whitespace counts as missing as well.
									if (key == null
											|| key.trim().length() == 0) {
										keyedRef.setTModelKey("uddi:uddi.org:categorization:general_keywords");
									}
								}
							}
						}
					}

					// 2.0
					// check duplication['xml:lang' === third attribute of
					// '<condition>']
					if ("2.0".equals(generic)) {
						// Run only for 2.0 requests; 3.0 requests skip this language check.
						UDDIUtil.checkUniqueLang(tModel.getDescriptionVector());
					}
				}
			}

			// if all TModel's tModelKey is valid, save tModels
			// (all or nothing saving within a transaction)
			for (int i = 0; i < tModelVector.size(); i++) {
				// Second pass: reached only when every tModel passed the first pass.
				TModel tModel = (TModel) tModelVector.elementAt(i);
				String tModelKey = tModel.getTModelKey();

				// overriding
				// delete same tModelKey
				if (!isUDDISysAdmin) {
					if (tModelKey != null && tModelKey.length() > 0) {
						// Deleting first lets saveTModel store the tModel as a replacement;
						// because it runs in the open transaction, a later failure rolls the
						// deletion back.
						dataStore.deleteTModel(tModelKey);
					}
					// set TModel Key if a key is not setted
					else {
						if ("2.0".equals(generic)) {
							// Only generic "2.0" gets the "uuid:" prefix; "3.0" or any other value
							// gets "uddi:", e.g. "uddi:" followed by the generated id.
							tModel.setTModelKey("uuid:" + uuidgen.uuidgen());
						} else {
							tModel.setTModelKey("uddi:" + uuidgen.uuidgen());
						}
					}
				}

				// operator info setting
				tModel.setAuthorizedName(authorizedName);
				// Both values are set on every tModel before storing, so the stored record always
				// has them whatever the version.
				tModel.setOperator(Config.getOperator());

				// save TModel
				dataStore.saveTModel(tModel, publisherID);

				// operator info setting
				if ("3.0".equals(generic)) {
					// After the save, 3.0 clears them again on the returned objects only, so a 3.0
					// response omits them while the stored copy keeps them.
					tModel.setAuthorizedName(null);
					tModel.setOperator(null);
				}
			}

			// commit
			dataStore.commit();

			// result
			TModelDetail tModelDetail = new TModelDetail();
			tModelDetail.setGeneric(generic);
			tModelDetail.setOperator(Config.getOperator());
			tModelDetail.setTruncated(false);
			// For 3.0 an empty list leaves the detail's tModel vector unset; other versions always
			// set it, even when empty.
			if ("3.0".equals(generic)) {
				if (tModelVector != null && !tModelVector.isEmpty()) {
					tModelDetail.setTModelVector(tModelVector);
				}
			} else {
				tModelDetail.setTModelVector(tModelVector);
			}
			return tModelDetail;
		} catch (UnsupportedException suppex) {
			try {
				// Rollback errors are swallowed so the original exception reaches the caller;
				// these known error types are rethrown without logging.
				dataStore.rollback();
			} catch (Exception ex) {
			}
			throw suppex;
		} catch (InvalidKeyPassedException ikpex) {
			try {
				dataStore.rollback();
			} catch (Exception ex) {
			}
			throw ikpex;
		} catch (UserMismatchException umex) {
			try {
				dataStore.rollback();
			} catch (Exception ex) {
			}
			throw umex;
		} catch (KeyUnavailableException kuex) {
			try {
				dataStore.rollback();
			} catch (Exception ex) {
			}
			throw kuex;
		} catch (RegistryException regex) {
			try {
				dataStore.rollback();
			} catch (Exception ex) {
			}

			// Only RegistryExceptions other than the four rethrown above are logged here.
			if (logger.isLoggable(JeusMessage_UDDI._9006_LEVEL)) {
				logger.log(JeusMessage_UDDI._9006_LEVEL, JeusMessage_UDDI._9006,
						getClass().getName(), regex);
			}
			throw regex;
		} catch (Exception ex) {
			try {
				dataStore.rollback();
			} catch (Exception ex1) {
			}
			if (logger.isLoggable(JeusMessage_UDDI._9091_LEVEL)) {
				logger.log(JeusMessage_UDDI._9091_LEVEL,
						JeusMessage_UDDI._9091, getClass().getName(), ex);
			}
			// Any other failure is logged and wrapped so callers only see RegistryException.
			throw new RegistryException(ex);
		} finally {
			// Runs on success and on every failure, after commit or rollback.
			if (dataStore != null) {
				dataStore.release();
			}
		}
	}

}
