package unnamed;

import java.io.IOException;

public abstract class RepositoryManager {

		 public abstract Repository loadGlobalRepository() throws IOException, RepositoryException;
		 public abstract Repository loadLocalRepository(String installFolder) throws IOException, RepositoryException;
		 public abstract void storeRepository(Repository repositoryToStore) throws IOException;
		 public abstract void storeRepository(Repository repositoryToStore, boolean overideDateOnCheck) throws IOException;

		private static RepositoryManager instance;

		 public static RepositoryManager getInstance(){
		    if(instance == null){
                instance = new FileRepositoryManager();
			}
			return instance;
        }
}
